/*
 * Wraps the health kit's authorization calls in observables. Both the request path and the query
 * path rebuild the given config and read its read and write type arrays. Each then returns an
 * observable whose subscription triggers the kit call; when the listener fires, it emits a single
 * response and completes. A null config makes either method return null instead of an observable.
 */
package com.huawei.hiresearch.sensor.service;

import android.content.Context;

import com.huawei.hihealthkit.auth.HiHealthAuth;
import com.huawei.hihealthkit.auth.IAuthorizationListener;
import com.huawei.hihealthkit.auth.IDataAuthStatusListener;
import com.huawei.hiresearch.common.model.response.MessageResponse;
import com.huawei.hiresearch.sensor.config.HiResearchDataPermissionConfig;
import com.huawei.hiresearch.sensor.config.base.KitDataPermissionConfig;
import com.huawei.hiresearch.sensor.model.bean.auth.AuthList;
import com.huawei.hiresearch.sensor.model.response.AuthResp;
import com.huawei.hiresearch.sensor.service.base.KitBaseService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 授权服务类，提供给Provider具体授权服务的实现
 */
public class AuthService extends KitBaseService {

    public AuthService(Context ctx, int version) {
        super(ctx, version);
    }

    /**
     * 授权申请接口，此接口只可获取授权申请是否完成
     * 获取是否授权，可调用queryAuth
     * @param dataPermissionConfig 授权申请体
     * @return 跳转授权结果
     */
    public Observable requestAuth(HiResearchDataPermissionConfig dataPermissionConfig) {
        // Null is returned rather than an observable, so callers must check the result before
        // subscribing.
        if (null == dataPermissionConfig) {
            return null;
        }
        // The HiResearch config is converted to the kit form and then goes through the same path
        // as a kit config.
        KitDataPermissionConfig kitDataPermissionConfig = dataPermissionConfig.build();
        return requestAuth(kitDataPermissionConfig);
    }

    /**
     * Empty, so this service releases nothing on destroy.
     */
    @Override
    public void destroy() {

    }

    /**
     * 授权申请接口，此接口只可获取授权申请是否完成
     * 获取是否授权，可调用queryAuth
     * @param dataPermissionConfig 授权申请体
     * @return 跳转授权结果
     */
    public Observable requestAuth(KitDataPermissionConfig dataPermissionConfig) {
        if (null == dataPermissionConfig) {
            return null;
        }
        // The config is rebuilt before its arrays are read, and the local parameter is reassigned
        // to the built copy.
        dataPermissionConfig = dataPermissionConfig.build();
        int[] read = dataPermissionConfig.getRead();
        int[] write = dataPermissionConfig.getWrite();
        // Nothing is requested until subscription, and every subscriber triggers its own
        // authorization request.
        ObservableOnSubscribe result = new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {

                IAuthorizationListener authListener = new IAuthorizationListener() {
                    @Override
                    public void onResult(int resultCode, Object o) {
                        // Only code 0 counts as success: code 0 gives message code "0" with
                        // success true. The result object is turned into text through
                        // String.valueOf.
                        MessageResponse permissionMessage = new MessageResponse(String.valueOf(resultCode),
                                String.valueOf(o), 0 == resultCode);
                        emitter.onNext(permissionMessage);
                        emitter.onComplete();
                    }
                };

                // The argument order matters here: write types are passed before read types.
                HiHealthAuth.requestAuthorization(context, write, read, authListener);
            }
        };
        return Observable.create(result);
    }

    /**
     * 授权查询服务，查询授权情况，确保数据能正常获取
     * @param dataPermissionConfig 授权查询体
     * @return 授权查询结果
     */
    public Observable queryAuth(KitDataPermissionConfig dataPermissionConfig) {
        if (null == dataPermissionConfig) {
            return null;
        }
        dataPermissionConfig = dataPermissionConfig.build();
        int[] read = dataPermissionConfig.getRead();
        int[] write = dataPermissionConfig.getWrite();
        ObservableOnSubscribe result = new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {

                IDataAuthStatusListener dataAuthStatusListener = new IDataAuthStatusListener() {
                    @Override
                    public void onResult(int i, String s, int[] read, int[] write) {
                        // The listener's own read and write arrays go into the response, not the
                        // requested ones. A status of 0 marks success.
                        AuthResp authResp = new AuthResp(new AuthList(read, write),
                                String.valueOf(i), s, 0 == i);
                        emitter.onNext(authResp);
                        emitter.onComplete();
                    }
                };
                // The same write-then-read argument order is used here; the request happens only
                // when the observable is subscribed.
                HiHealthAuth.getDataAuthStatusEx(context, write, read, dataAuthStatusListener);
            }
        };
        return Observable.create(result);
    }
}
