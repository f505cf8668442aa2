package com.huawei.hiresearch.bridge.rest.api;

import com.huawei.hiresearch.bridge.model.authentication.HwAccountSignInReq;
import com.huawei.hiresearch.bridge.model.authentication.SignIn;
import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sign-in paths of the research cloud.
 */
public interface AuthenticationApi {
    /** Path of the session renewal; its own 401 is not answered by renewing again. */
    String REAUTH_PATH = "v1/auth/reauth";

    @POST("v1/auth/hw/signin")
    Observable<UserSessionInfo> signIn(@Body HwAccountSignInReq signInReq);

    @POST(REAUTH_PATH)
    Call<UserSessionInfo> reauth(@Body SignIn signIn);
}
