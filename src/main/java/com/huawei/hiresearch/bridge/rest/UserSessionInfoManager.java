package com.huawei.hiresearch.bridge.rest;

import com.huawei.hiresearch.bridge.listeners.OnRefreshToken;
import com.huawei.hiresearch.bridge.model.authentication.SignIn;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.bridge.rest.api.AuthenticationApi;
import com.huawei.hiresearch.bridge.rest.interceptors.AuthenticatorInterceptor;
import com.huawei.hiresearch.bridge.storage.file.UserAccountDao;
import com.huawei.hiresearch.common.log.Logger;

import java.io.IOException;
import java.io.UncheckedIOException;

import okhttp3.Interceptor.Chain;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Holds the session of one project. Every request carries its token in the Bridge-Session header;
 * when the cloud answers 401 the session is renewed once with the stored key sign-in and the
 * request is sent again.
 */
public class UserSessionInfoManager implements AuthenticatorInterceptor {
    public static final String TAG = "UserSessionInfoManager";

    public static final String SESSION_HEADER = "Bridge-Session";

    private final AuthenticationApi authenticationApi;

    private final SignIn keySign;

    private UserSessionInfo session;

    private UserAccountDao userAccountDao;

    private OnRefreshToken onRefreshToken;

    public UserSessionInfoManager(AuthenticationApi authenticationApi, SignIn keySign) {
        this.authenticationApi = authenticationApi;
        this.keySign = keySign;
    }

    /**
     * Sets the session and, once the account store is set, saves it there.
     */
    public synchronized void setSession(UserSessionInfo session) {
        this.session = session;
        if (userAccountDao != null && session != null) {
            userAccountDao.setUserSessionInfo(session);
        }
    }

    public synchronized UserSessionInfo getSession() {
        return session;
    }

    public synchronized void setUserAccountDao(UserAccountDao userAccountDao) {
        this.userAccountDao = userAccountDao;
    }

    public synchronized void setOnRefreshToken(OnRefreshToken onRefreshToken) {
        this.onRefreshToken = onRefreshToken;
    }

    /**
     * The key sign-in saved at the last sign-in, else the one given at construction.
     */
    private synchronized SignIn getKeySign() {
        SignIn stored = userAccountDao == null ? null : userAccountDao.getKeySign();
        return stored != null ? stored : keySign;
    }

    @Override
    public Response intercept(Chain chain) {
        Request request = chain.request();
        UserSessionInfo current = getSession();
        if (current != null && current.getSessionToken() != null) {
            request = request.newBuilder().header(SESSION_HEADER, current.getSessionToken()).build();
        }
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            throw UserSessionInfoManager.<RuntimeException>rethrow(e);
        }
    }

    /**
     * Rethrows the given exception as it is, so the HTTP client still sees an IOException.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow(Throwable e) throws E {
        throw (E) e;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // Renews once per request, and never for the renewal itself.
        if (response.priorResponse() != null
            || response.request().url().encodedPath().endsWith(AuthenticationApi.REAUTH_PATH)) {
            return null;
        }
        SignIn signIn = getKeySign();
        if (signIn == null) {
            return null;
        }
        UserSessionInfo renewed;
        try {
            renewed = authenticationApi.reauth(signIn).execute().body();
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "authenticate", "renew session failed.", e);
            return null;
        }
        if (renewed == null || renewed.getSessionToken() == null) {
            return null;
        }
        if (renewed.getHealthCode() == null && getSession() != null) {
            renewed.setHealthCode(getSession().getHealthCode());
        }
        setSession(renewed);
        OnRefreshToken listener;
        synchronized (this) {
            listener = onRefreshToken;
        }
        if (listener != null) {
            listener.onRefreshToken(renewed);
        }
        return response.request().newBuilder().header(SESSION_HEADER, renewed.getSessionToken()).build();
    }
}
