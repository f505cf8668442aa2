package com.huawei.hiresearch.common.utli.gson;

import P5.n_2;
import P5.o_2;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Holds one shared configured instance. createGSON builds a separate one with the same three
 * adapters plus one adapter from the caller.
 */
public class GsonUtils {
    public static final n_2 GSON;

    static {
        o_2 builder = new o_2();
        builder.b(new ByteArrayToBase64TypeAdapter(), byte[].class);
        builder.b(new LocalDateTypeAdapter(), LocalDate.class);
        builder.b(new DateTimeTypeAdapter(), DateTime.class);
        builder.l = false;
        builder.g = true;
        GSON = builder.a();
    }

    /**
     * Builds a new instance on every call and leaves the shared GSON unchanged.
     */
    public static n_2 createGSON(Type type, Object adapter) {
        o_2 builder = new o_2();
        builder.b(new ByteArrayToBase64TypeAdapter(), byte[].class);
        builder.b(new LocalDateTypeAdapter(), LocalDate.class);
        builder.b(new DateTimeTypeAdapter(), DateTime.class);
        // The caller's adapter is registered after the three built-in ones.
        builder.b(adapter, type);
        builder.l = false;
        builder.g = true;
        return builder.a();
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.d(json, clazz);
    }

    public static <T> String toString(T arg) {
        return GSON.h(arg);
    }
}
