/*
 * Builds one project's HTTP stack: the constructor makes a single OkHttpClient,
 * setSessionProviders installs the session manager at any time, and each getClient method builds a
 * fresh Retrofit on that shared client. Interceptors run in the order added, so checkStatus wraps
 * the others and sees the reply only after the header, session, warning and logging interceptors
 * and any 401 retry by the authenticator.
 */
package com.huawei.hiresearch.bridge.rest;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.config.HttpClientConfig;
import com.huawei.hiresearch.bridge.model.response.base.MessageResponse;
import com.huawei.hiresearch.bridge.rest.exceptions.BridgeServiceException;
import com.huawei.hiresearch.bridge.rest.interceptors.HeaderInterceptor;
import com.huawei.hiresearch.bridge.rest.interceptors.LoggingInterceptor;
import com.huawei.hiresearch.bridge.rest.interceptors.WarningHeaderInterceptor;
import com.huawei.hiresearch.common.utli.gson.GsonUtils;

import java.io.IOException;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of one project. They share one OkHttpClient with the header, session,
 * warning and logging interceptors; a refused request (HTTP status not 2xx) fails with a
 * BridgeServiceException built from its {code, message} body.
 */
public class ApiClient {
    private final BridgeConfig bridgeConfig;

    private final OkHttpClient okHttpClient;

    /**
     * Null until setSessionProviders; while null, requests carry no session and a 401 is not
     * retried.
     */
    private volatile UserSessionInfoManager userSessionInfoManager;

    public ApiClient(BridgeConfig bridgeConfig, HttpClientConfig httpClientConfig) {
        this.bridgeConfig = bridgeConfig;
        // A dispatcher of its own, so the configured caps on concurrent asynchronous calls,
        // overall and per host, hold for this client alone.
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(httpClientConfig.getMaxRequests());
        dispatcher.setMaxRequestsPerHost(httpClientConfig.getMaxRequestsPerHost());
        // The session interceptor and authenticator read the session manager at request time, so
        // clients made before setSessionProviders still send the session.
        this.okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(httpClientConfig.getConnectTimeout(), httpClientConfig.getConnectTimeoutUnit())
            .readTimeout(httpClientConfig.getReadTimeout(), httpClientConfig.getReadTimeoutUnit())
            .writeTimeout(httpClientConfig.getWriteTimeout(), httpClientConfig.getWriteTimeoutUnit())
            .retryOnConnectionFailure(httpClientConfig.getRetryOnConnectionFailure())
            .dispatcher(dispatcher)
            .addInterceptor(ApiClient::checkStatus)
            .addInterceptor(new HeaderInterceptor(bridgeConfig.getUserAgent(), bridgeConfig.getAcceptLanguage(),
                bridgeConfig.getProjectCode()))
            .addInterceptor(this::addSession)
            .addInterceptor(new WarningHeaderInterceptor())
            .addInterceptor(new LoggingInterceptor())
            .authenticator((route, response) -> userSessionInfoManager == null
                ? null : userSessionInfoManager.authenticate(route, response))
            .build();
    }

    /**
     * Reads the volatile field once, so the null check and the call use the same manager even if
     * it is replaced meanwhile.
     */
    private Response addSession(Interceptor.Chain chain) throws IOException {
        UserSessionInfoManager manager = userSessionInfoManager;
        return manager == null ? chain.proceed(chain.request()) : manager.intercept(chain);
    }

    /**
     * Turns a reply with a status other than 2xx into a BridgeServiceException.
     */
    private static Response checkStatus(Interceptor.Chain chain) throws IOException {
        // Proceeds first, so the status checked is that of the final reply.
        Response response = chain.proceed(chain.request());
        if (response.isSuccessful()) {
            return response;
        }
        // Defaults, e.g. "404" and "Not Found", are kept when the body is absent, not JSON, or has
        // no code.
        String code = String.valueOf(response.code());
        String message = response.message();
        ResponseBody body = response.body();
        if (body != null) {
            try {
                // string() reads the whole body once; a body {"code":"X","message":"m"} replaces
                // both defaults with X and m.
                MessageResponse messageResponse = GsonUtils.GSON.fromJson(body.string(), MessageResponse.class);
                if (messageResponse != null && messageResponse.getCode() != null) {
                    code = messageResponse.getCode();
                    message = messageResponse.getMessage();
                }
            } catch (RuntimeException e) {
                // Not a {code, message} body: the HTTP status and reason stand.
            }
        }
        // Closed here because this reply is never returned, so nothing else would release its
        // connection.
        response.close();
        throw new BridgeServiceException(response.code(), code, message);
    }

    /**
     * The volatile write makes the new manager visible to requests that start afterwards,
     * including on clients built earlier.
     */
    public void setSessionProviders(UserSessionInfoManager userSessionInfoManager) {
        this.userSessionInfoManager = userSessionInfoManager;
    }

    public UserSessionInfoManager getUserSessionInfoProvider() {
        return userSessionInfoManager;
    }

    /**
     * A new Retrofit per call; the base URL must end in '/' and each relative path such as v1/user
     * is resolved against it, with bodies converted by the shared Gson.
     */
    public <T> T getClientWithInterceptors(Class<T> service) {
        return new Retrofit.Builder()
            .baseUrl(bridgeConfig.getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(GsonUtils.GSON))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service);
    }

    /**
     * Without a converter, service methods can only use types Retrofit handles by default, such as
     * ResponseBody.
     */
    public <T> T getClientWithInterceptorsNoConvertor(Class<T> service) {
        return new Retrofit.Builder()
            .baseUrl(bridgeConfig.getBaseUrl())
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service);
    }
}
