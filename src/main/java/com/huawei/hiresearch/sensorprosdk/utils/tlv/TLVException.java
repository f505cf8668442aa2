/*
 * Checked exception for malformed TLV hex, carrying only a message.
 */
package com.huawei.hiresearch.sensorprosdk.utils.tlv;

/**
 * TLV解析异常
 */
public class TLVException extends Exception {
    public TLVException(String message) {
        super(message);
    }
}
