/*
 * Converts bytes, numbers and strings to and from uppercase hex text, two characters per byte,
 * most significant first.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import java.nio.charset.StandardCharsets;

/**
 * 十六进制工具：大写、补零、大端
 */
public class HEXUtils {
    private HEXUtils() {
    }

    /**
     * 整数转两位十六进制，例如 10 为 "0A"
     */
    public static String intToHex(int value) {
        // Two digits is only a minimum: 300 gives "12C", and a negative int gives eight digits,
        // with -1 giving "FFFFFFFF".
        return String.format("%02X", value);
    }

    public static String byteToStr(byte value) {
        // The mask turns the signed byte into the range 0-255, so (byte) -1 gives "FF".
        return String.format("%02X", value & 0xFF);
    }

    public static String byteToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(byteToStr(b));
        }
        return builder.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // Two characters make one byte, so an odd trailing character is dropped; a non-hex pair
        // throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * TLV长度字段（一个字节）
     */
    public static String getTotalLengthHex(int length) {
        return intToHex(length);
    }

    public static String int2Uint16Hex(int value) {
        // Masking wraps out-of-range values: 65536 gives "0000" and -1 gives "FFFF".
        return String.format("%04X", value & 0xFFFF);
    }

    public static String int2Uint32Hex(long value) {
        return String.format("%08X", value & 0xFFFFFFFFL);
    }

    public static String stringToHex(String value) {
        return byteToHex(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String hexToString(String hex) {
        return new String(hexToBytes(hex), StandardCharsets.UTF_8);
    }
}
