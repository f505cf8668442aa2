/*
 * Signs a user in through the authentication API and turns the returned session into a
 * UserSessionResp. On success, keepSession runs before anything is emitted: it saves the session's
 * reauth token with the project code in the account store, then hands the session to the client's
 * session manager if one is set. A server refusal arrives as a BridgeServiceException and becomes
 * a response flagged FALSE with its status, code and message. Any other throwable is logged and
 * still reaches the subscriber as an error.
 */
package com.huawei.hiresearch.bridge.service;

import com.huawei.hiresearch.bridge.model.authentication.HwAccountSignInReq;
import com.huawei.hiresearch.bridge.model.authentication.SignIn;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.bridge.model.response.authentication.UserSessionResp;
import com.huawei.hiresearch.bridge.rest.ApiClient;
import com.huawei.hiresearch.bridge.rest.UserSessionInfoManager;
import com.huawei.hiresearch.bridge.rest.api.AuthenticationApi;
import com.huawei.hiresearch.bridge.rest.exceptions.BridgeServiceException;
import com.huawei.hiresearch.bridge.storage.file.UserAccountDao;
import com.huawei.hiresearch.common.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Signs in to the research cloud. A successful sign-in keeps the session in the session manager
 * and saves the key sign-in that renews it.
 */
public class AuthenticationService {
    public static final String TAG = "AuthenticationService";

    private final ApiClient apiClient;

    private final UserAccountDao accountDAO;

    private final AuthenticationApi authenticationApi;

    public AuthenticationService(ApiClient apiClient, UserAccountDao accountDAO) {
        this.apiClient = apiClient;
        this.accountDAO = accountDAO;
        // The API proxy is built once, with the client's interceptors, and every sign-in uses it.
        this.authenticationApi = apiClient.getClientWithInterceptors(AuthenticationApi.class);
    }

    public AuthenticationApi getAuthenticationApi() {
        return authenticationApi;
    }

    public Observable<UserSessionResp> signIn(HwAccountSignInReq signInReq) {
        // The project code comes from the request, not the session, so the saved key sign-in
        // belongs to the project that was asked for.
        return authenticationApi.signIn(signInReq)
            .flatMap(session -> keepSession(signInReq.getProjectCode(), session))
            .onErrorResumeNext(AuthenticationService::signInError);
    }

    private ObservableSource<UserSessionResp> keepSession(String projectCode, UserSessionInfo session) {
        // The key sign-in is saved before the manager check, so it is stored even when the client
        // has no session manager.
        accountDAO.setKeySignIn(new SignIn(projectCode, session.getReauthToken()));
        UserSessionInfoManager manager = apiClient.getUserSessionInfoProvider();
        // Without a manager the sign-in still succeeds; only the handoff of the session to the
        // client is skipped.
        if (manager != null) {
            manager.setSession(session);
        }
        UserSessionResp resp = new UserSessionResp();
        resp.setData(session);
        return Observable.just(resp);
    }

    private static ObservableSource<UserSessionResp> signInError(Throwable t) {
        Logger.e(TAG, "signIn", "sign in failed.", t);
        // Only server refusals are turned into a FALSE response; network or parsing errors stay
        // errors for the caller to handle.
        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(new UserSessionResp(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }
        return Observable.error(t);
    }
}
