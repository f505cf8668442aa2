/*
 * Builds Gson instances that share the byte-array, LocalDate and DateTime adapters and write null
 * fields as JSON null. GSON is one prebuilt instance behind fromJson and toString; createGSON
 * builds a new instance with one extra adapter on each call.
 */
package com.huawei.hiresearch.common.utli.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class GsonUtils {
    public static final Gson GSON;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(byte[].class, new ByteArrayToBase64TypeAdapter());
        builder.registerTypeAdapter(LocalDate.class, new LocalDateTypeAdapter());
        builder.registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter());
        builder.serializeNulls();
        GSON = builder.create();
    }

    public static Gson createGSON(Type type, Object adapter) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(byte[].class, new ByteArrayToBase64TypeAdapter());
        builder.registerTypeAdapter(LocalDate.class, new LocalDateTypeAdapter());
        builder.registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter());
        // Gson gives later registrations precedence, so passing one of the three types above
        // replaces its default adapter here; an adapter of a kind Gson does not accept makes
        // registration throw IllegalArgumentException.
        builder.registerTypeAdapter(type, adapter);
        builder.serializeNulls();
        return builder.create();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> String toString(T arg) {
        return GSON.toJson(arg);
    }
}
