/*
 * Reads and saves user info and fetches an avatar upload URL, each by forwarding to the one
 * BridgeService the provider holds.
 */
package com.huawei.hiresearch.bridge.provider;

import android.content.Context;

import com.huawei.hiresearch.bridge.model.bridge.UserInfo;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.common.aspect.SignatureVerify;

import io.reactivex.Observable;

public class PersonalInfomationProvider extends SignatureVerify {
    public final BridgeService bridgeService;

    public PersonalInfomationProvider(Context context,
                                      BridgeService bridgeService) {
        super(context);
        this.bridgeService = bridgeService;
    }

    public Observable getAvatarUploadUrl() {
        return bridgeService.getAvatarUploadUrl();
    }

    public Observable getUserInfo() {
        return bridgeService.getUserInfo();
    }


    /*
     * 修改个人信息
     * <p>调用该接口更新用户(参与者)信息
     *
     * @param userInfo 个人信息
     * @return 修改结果
     */
    public Observable saveUserInfo(UserInfo userInfo) {
        // StudyProjectProvider.saveUserInfo calls the same bridgeService method, so either
        // provider can update the user info.
        return bridgeService.saveUserInfo(userInfo);
    }
}
