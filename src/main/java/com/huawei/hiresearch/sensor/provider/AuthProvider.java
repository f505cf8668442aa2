/*
 * Thin facade that creates one AuthService per instance and forwards both kinds of permission
 * config to it, returning the service's observable unchanged.
 */
package com.huawei.hiresearch.sensor.provider;

import android.content.Context;

import com.huawei.hiresearch.sensor.config.HiResearchDataPermissionConfig;
import com.huawei.hiresearch.sensor.config.base.KitDataPermissionConfig;
import com.huawei.hiresearch.sensor.service.AuthService;

import io.reactivex.Observable;

/**
 * 授权需求的提供类
 */
public class AuthProvider {

    public final AuthService service;

    /**
     * 用于调用的唯一构造方法
     *
     * @param ctx     创建service的上下文
     * @param version Kit版本
     */
    public AuthProvider(Context ctx, int version) {
        service = new AuthService(ctx, version);
    }

    /**
     * When the config is null the service returns null, so this method returns null rather than an
     * observable. No MainTransformer is composed here.
     */
    public Observable requestAuth(HiResearchDataPermissionConfig dataPermissionConfig) {
        Observable result = service.requestAuth(dataPermissionConfig);
        return result;
    }

    public Observable requestAuth(KitDataPermissionConfig dataPermissionConfig) {
        Observable result = service.requestAuth(dataPermissionConfig);
        return result;
    }

}
