/*
 * Covers taking part in a study: reporting account sign-in data, saving user info, sending a
 * device token, joining and quitting, and reading and signing informed consents. Every method
 * forwards its arguments to bridgeService and returns the Observable that comes back.
 */
package com.huawei.hiresearch.bridge.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.bridge.UserInfo;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.common.annotation.SignatureTrace;
import com.huawei.hiresearch.common.aspect.SignatureVerify;

import java.util.List;

import io.reactivex.Observable;

/**
 * The three services are public final fields, set once in the constructor from the caller's
 * instances.
 */
public class StudyProjectProvider extends SignatureVerify {
    public final AuthenticationService authenticationService;
    public final CommonService commonService;
    public final BridgeService bridgeService;

    public StudyProjectProvider(Context context,
                                AuthenticationService authenticationService,
                                CommonService commonService,
                                BridgeService bridgeService) {
        super(context);
        this.authenticationService = authenticationService;
        this.commonService = commonService;
        this.bridgeService = bridgeService;
    }

    /**
     * 上报帐号信息
     * @param hwSignIn 帐号登录信息
     */
    @SignatureTrace
    public Observable uploadHwAccountInfo(@NonNull HWSignIn hwSignIn) {
        // The @NonNull marks a contract for callers, but the method itself does not check hwSignIn
        // before passing it on.
        return bridgeService.uploadHwAccountInfo(hwSignIn);
    }

    public Observable saveUserInfo(UserInfo userInfo) {
        return bridgeService.saveUserInfo(userInfo);
    }


    public Observable uploadDeviceToken(String uploadDeviceToken) {
        return bridgeService.uploadDeviceToken(uploadDeviceToken);
    }

    /*
     * 加入研究项目
     *
     * @return 加入研究项目结果
     */
    @SignatureTrace
    public Observable join() {
        return bridgeService.join();
    }

    public Observable getInformedConsents() {
        return bridgeService.getInformedConsents();
    }

    /**
     * The whole consents list goes to bridgeService in a single call, whatever its size, and it is
     * not checked here for null or empty.
     */
    public Observable signInformedConsents(List<InformedConsent> informedConsents) {
        return bridgeService.signInformedConsents(informedConsents);
    }

    /**
     * 退出研究项目
     *
     * @return 退出结果
     */
    @SignatureTrace
    public Observable quit() {
        return bridgeService.quit();
    }
}
