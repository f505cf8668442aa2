/*
 * Parses a hex string of TLV items into a TLVFather. It recurses into container values, so nested
 * items appear both as raw TLVs and as child TLVFathers.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLV;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVFather;

/**
 * TLV解析：一字节标签、一字节长度、值；标签含0x80位的为容器，其值再按TLV解析
 */
public class TLVUtils {
    private TLVUtils() {
    }

    public static TLVFather builderTlvList(String hex) throws TLVException {
        TLVFather father = new TLVFather();
        if (hex == null) {
            throw new TLVException("tlv is null");
        }
        int index = 0;
        // Each byte is two hex characters, so the header takes 4 characters and the value takes
        // length*2; an empty string gives an empty TLVFather.
        while (index < hex.length()) {
            if (index + 4 > hex.length()) {
                throw new TLVException("tlv head error at " + index);
            }
            String tag = hex.substring(index, index + 2);
            String length = hex.substring(index + 2, index + 4);
            int valueEnd = index + 4 + Integer.parseInt(length, 16) * 2;
            if (valueEnd > hex.length()) {
                throw new TLVException("tlv length error at " + index);
            }
            String value = hex.substring(index + 4, valueEnd);
            father.tlvs.add(new TLV(tag, length, value));
            // For example, in "8103010102" tag 81 has 0x80 set, so its value "010102" is parsed
            // again into tag 01, length 01, value "02".
            if ((Integer.parseInt(tag, 16) & 0x80) != 0) {
                TLVFather child = builderTlvList(value);
                child.tag = tag;
                father.tlvFathers.add(child);
            }
            index = valueEnd;
        }
        return father;
    }
}
