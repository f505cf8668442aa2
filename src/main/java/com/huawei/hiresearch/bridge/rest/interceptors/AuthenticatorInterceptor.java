package com.huawei.hiresearch.bridge.rest.interceptors;

import r8.Authenticator;
import r8.Chain;
import r8.Interceptor;
import r8.Request;
import r8.Response;
import r8.Route;

/** 验证网络请求的interceptor */
public interface AuthenticatorInterceptor extends Interceptor, Authenticator {
    /**
     * Implementations handle both interception and authentication for the same client.
     */
    @Override
    Response intercept(Chain chain);

    @Override
    Request authenticate(Route route, Response response);
}
