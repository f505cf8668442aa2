/*
 * Reads a 4-byte integer from a byte array in either byte order.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

/**
 * 字节解析工具
 */
public class ParaserUtil {
    private ParaserUtil() {
    }

    /**
     * 从 offset 读四个字节为整数
     *
     * @param isLittleEndian true 为小端，false 为大端
     */
    public static int byteArrayToInt4(int offset, byte[] data, boolean isLittleEndian) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int b = data[offset + (isLittleEndian ? 3 - i : i)] & 0xFF;
            // Each step shifts in the next byte: big-endian 00 01 86 A0 gives 100000, and FF FF FF
            // FF gives -1 in either order.
            value = (value << 8) | b;
        }
        return value;
    }
}
