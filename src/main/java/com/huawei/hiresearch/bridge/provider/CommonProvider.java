/*
 * Wraps the verification-code calls and object URL presigning in a provider that passes each call
 * to a service and returns that service's Observable.
 */
package com.huawei.hiresearch.bridge.provider;

import android.content.Context;

import com.huawei.hiresearch.bridge.model.common.MobileInfo;
import com.huawei.hiresearch.bridge.model.common.VerificationCodeInfo;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.common.annotation.SignatureTrace;
import com.huawei.hiresearch.common.aspect.SignatureVerify;

import io.reactivex.Observable;

/**
 * The verification-code calls go to commonService, while the presigned URL call goes to
 * bridgeService.
 */
public class CommonProvider extends SignatureVerify {
    public final CommonService commonService;
    public final BridgeService bridgeService;

    public CommonProvider(Context context, CommonService commonService, BridgeService bridgeService) {
        super(context);
        this.commonService = commonService;
        this.bridgeService = bridgeService;
    }

    @SignatureTrace
    public Observable sendVerificationCode(MobileInfo mobileInfo) {
        return commonService.sendVerificationCode(mobileInfo);
    }

    @SignatureTrace
    public Observable checkVerificationCode(VerificationCodeInfo verificationCodeBody) {
        return commonService.checkVerificationCode(verificationCodeBody);
    }

    @SignatureTrace
    public Observable getPresignConstrainedObjectURL(String objectKey) {
        // The object key goes to bridgeService as given, and nothing here checks for a null or
        // empty key.
        return bridgeService.getPresignConstrainedObjectURL(objectKey);
    }

}
