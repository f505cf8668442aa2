package com.huawei.hiresearch.bridge.util;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP calls outside the research cloud's API, such as the PUT of a file to a pre-signed URL.
 */
public final class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private OkHttpUtils() {
    }

    /**
     * Sends the (PUT) request and returns the response; a failed exchange is an unchecked error, as
     * callers run it inside a mapping step.
     */
    public static Response httpPut(Request request) {
        try {
            return CLIENT.newCall(request).execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
