package com.huawei.hiresearch.common.utli.gson;

import P5.q_2;
import P5.r_2;
import P5.v_2;
import P5.w_2;

import java.lang.reflect.Type;

import n5.e_2;

/**
 * byte数组与Base64字符串之间的序列化和反序列化
 */
public class ByteArrayToBase64TypeAdapter {

    /**
     * A null element or a null type gives null instead of an exception.
     */
    public byte[] deserialize(r_2 bytes, Type type, q_2 deserializationContext) {
        if (bytes == null || type == null) {
            return null;
        }

        return e_2.e.a(bytes.c());
    }

    /**
     * arr must be non-null, because its length is read before the conversion.
     */
    public r_2 serialize(byte[] arr, Type type, w_2 jsonSerializationContext) {
        e_2 base64 = e_2.e;
        String reValue = base64.c(arr.length, arr);
        return new v_2(reValue);
    }
}
