package com.huawei.hiresearch.common.aspect;

import app.dispatch.ChannelMessenger;

import com.huawei.hiresearch.common.log.Logger;

/**
 * The advice that runs before each @SignatureTrace method. The signature rule is not in the
 * project, so it records the join point and lets the call go on.
 */
public final class SignatureAspect {
    private static final SignatureAspect INSTANCE = new SignatureAspect();

    private SignatureAspect() {
    }

    public static SignatureAspect aspectOf() {
        return INSTANCE;
    }

    public void onSignVerifyMethod(ChannelMessenger joinPoint) {
        Logger.d("SignatureAspect", "onSignVerifyMethod", String.valueOf(joinPoint));
    }
}
