/*
 * Immutable holder of one TLV item as hex text: a two-character tag, a two-character length, and
 * the value exactly as cut from the source string.
 */
package com.huawei.hiresearch.sensorprosdk.utils.tlv;

/**
 * 一个TLV：标签、长度、值（十六进制）
 */
public class TLV {
    private String tag;
    private String length;
    private String value;

    public TLV(String tag, String length, String value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public String getLength() {
        return length;
    }

    public String getValue() {
        return value;
    }
}
