/*
 * Combines OkHttp's Interceptor and Authenticator in one type, and its intercept declares no
 * IOException, so implementations cannot throw it.
 */
package com.huawei.hiresearch.bridge.rest.interceptors;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/** 验证网络请求的interceptor */
public interface AuthenticatorInterceptor extends Interceptor, Authenticator {
    @Override
    Response intercept(Chain chain);

    @Override
    Request authenticate(Route route, Response response);
}
