package com.huawei.hiresearch.bridge.rest.interceptors;

import A3.Builder;

import app.parse.StringUtils;

import java.io.IOException;

import r8.Chain;
import r8.Interceptor;
import r8.Response;

import w8.RealInterceptorChain;

public class HeaderInterceptor implements Interceptor {
    // 用户的User-Agent
    public final String userAgent;

    // 用户的Accept-Language
    public final String acceptLanguage;

    // project code
    public final String projectCode;

    /**
     * Accept-Language and Project-Code stay null, so only User-Agent is added.
     */
    public HeaderInterceptor(String userAgent) {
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
        // The chain is cast to RealInterceptorChain; any other Chain implementation throws
        // ClassCastException.
        Builder builder = ((RealInterceptorChain) chain).request.newBuilder();
        builder.c("Content-Type", "application/json");
        builder.c("Accept", "application/json");
        // Project-Code is skipped when null or empty, but User-Agent and Accept-Language are
        // skipped only when null, so an empty value is still sent.
        if (!StringUtils.isEmpty(projectCode)) {
            builder.c("Project-Code", projectCode);
        }
        if (userAgent != null) {
            builder.c("User-Agent", userAgent);
        }
        if (acceptLanguage != null) {
            builder.c("Accept-Language", acceptLanguage);
        }
        return ((RealInterceptorChain) chain).proceed(builder.build());
    }
}
