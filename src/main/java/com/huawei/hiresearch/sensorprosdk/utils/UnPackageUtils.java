/*
 * Turns a device reply into an error code, or into SUCCESS when the reply is not an error TLV.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;

/**
 * 设备回包解析：[serviceId][commandId][7F 04 错误码]
 */
public class UnPackageUtils {
    /**
     * 设备侧成功码
     */
    public static final int SUCCESS = 100000;

    private static final int ERROR_TAG = 0x7F;

    private UnPackageUtils() {
    }

    /**
     * 回包为错误码TLV时返回其值，否则返回100000
     */
    public static int getBTErrorCode(byte[] data) {
        // Bytes 2 and 3 must be 7F and 4. For example, 01 02 7F 04 00 01 86 A1 reads bytes 4-7
        // big-endian as 100001. A null reply or one shorter than 8 bytes gives SUCCESS.
        if (data != null && data.length >= 8 && (data[2] & 0xFF) == ERROR_TAG && data[3] == 4) {
            return ParaserUtil.byteArrayToInt4(4, data, false);
        }
        return SUCCESS;
    }

    public static ReturnObject<byte[]> getResult(byte[] data) {
        return new ReturnObject<>(getBTErrorCode(data), data);
    }
}
