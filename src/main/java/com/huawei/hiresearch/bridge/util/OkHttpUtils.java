package com.huawei.hiresearch.bridge.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP calls outside the research cloud's API client: the file PUT to a pre-signed URL
 * carries no session or project headers.
 */
public final class OkHttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build();

    private OkHttpUtils() {
    }

    /**
     * Sends the PUT request and returns the response; the caller closes it. A failed connection
     * throws UncheckedIOException.
     */
    public static Response httpPut(Request request) {
        try {
            return CLIENT.newCall(request).execute();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
