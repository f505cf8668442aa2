/*
 * Converts byte arrays to and from JSON strings for Gson. serialize hands the array and its length
 * to e_2.e.c and wraps the result as a string primitive; deserialize passes the element's string
 * form to e_2.e.a.
 */
package com.huawei.hiresearch.common.utli.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import n5.e_2;

/**
 * byte数组与Base64字符串之间的序列化和反序列化
 */
public class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

    public byte[] deserialize(JsonElement bytes, Type type, JsonDeserializationContext deserializationContext) {
        // Returns null without converting when either the element or the target type is absent.
        if (bytes == null || type == null) {
            return null;
        }

        return e_2.e.a(bytes.getAsString());
    }

    public JsonElement serialize(byte[] arr, Type type, JsonSerializationContext jsonSerializationContext) {
        e_2 base64 = e_2.e;
        String reValue = base64.c(arr.length, arr);
        return new JsonPrimitive(reValue);
    }
}
