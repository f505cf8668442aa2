/*
 * Exposes sign-in to callers: the Android context goes to the SignatureVerify base, and signIn
 * hands the request to the injected AuthenticationService, returning its Observable without
 * change.
 */
package com.huawei.hiresearch.bridge.provider;

import android.content.Context;

import com.huawei.hiresearch.bridge.model.authentication.HwAccountSignInReq;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.common.annotation.SignatureTrace;
import com.huawei.hiresearch.common.aspect.SignatureVerify;

import io.reactivex.Observable;

/**
 * Sign-in front of the research cloud.
 */
public class AuthenticationProvider extends SignatureVerify {
    /**
     * Set once at construction; every signIn call goes through it.
     */
    public final AuthenticationService authenticationService;

    public AuthenticationProvider(Context context, AuthenticationService authenticationService) {
        super(context);
        this.authenticationService = authenticationService;
    }

    /**
     * Signs in with a HUAWEI account authorization code; emits a UserSessionResp.
     */
    @SignatureTrace
    public Observable signIn(HwAccountSignInReq signInReq) {
        return authenticationService.signIn(signInReq);
    }
}
