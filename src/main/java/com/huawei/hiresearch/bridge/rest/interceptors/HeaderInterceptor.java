/*
 * Adds JSON content headers plus optional user agent, language and project code headers to each
 * outgoing request, then passes it down the OkHttp chain. The values are fixed at construction.
 */
package com.huawei.hiresearch.bridge.rest.interceptors;

import okhttp3.Request.Builder;

import app.parse.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    // 用户的User-Agent
    public final String userAgent;

    // 用户的Accept-Language
    public final String acceptLanguage;

    // project code
    public final String projectCode;

    public HeaderInterceptor(String userAgent) {
        // Language and project code stay null, so intercept sends neither of those headers.
        this(userAgent, null, null);
    }

    public HeaderInterceptor(String userAgent, String acceptLanguage, String projectCode) {
        this.userAgent = userAgent;
        this.acceptLanguage = acceptLanguage;
        this.projectCode = projectCode;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain == null) {
            throw new IOException("chain is null");
        }
        Builder builder = chain.request().newBuilder();
        // header() replaces any value already set under the same name, so these override headers
        // the caller set.
        builder.header("Content-Type", "application/json");
        builder.header("Accept", "application/json");
        // Project code is skipped when null or empty, but user agent and language are skipped only
        // when null, so an empty user agent is still sent.
        if (!StringUtils.isEmpty(projectCode)) {
            builder.header("Project-Code", projectCode);
        }
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        if (acceptLanguage != null) {
            builder.header("Accept-Language", acceptLanguage);
        }
        return chain.proceed(builder.build());
    }
}
