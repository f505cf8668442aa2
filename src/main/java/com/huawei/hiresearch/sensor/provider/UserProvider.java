/*
 * Fetches the user's height and weight, then fetches the profile, and merges the stored height and
 * weight into the profile response. A one-element array carries the feature result between the
 * chained steps. accessStoreFeatureAndQueryInfo fills that array and mergeFeatureIntoInfo reads
 * it.
 */
package com.huawei.hiresearch.sensor.provider;

import app.dispatch.DispatchHandler;

import android.content.Context;

import com.huawei.hiresearch.common.model.user.UserProfileInfo;
import com.huawei.hiresearch.sensor.model.response.UserProfileInfoResp;
import com.huawei.hiresearch.sensor.service.UserProfileService;

import profile.ProfileFunction;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * 用户信息需求的提供类
 */
public class UserProvider {
    public final UserProfileService service;

    /**
     * 用于调用的唯一构造方法
     *
     * @param ctx     创建service的上下文
     * @param version Kit版本
     */
    public UserProvider(Context ctx, int version) {
        service = new UserProfileService(ctx,version);
    }

    /**
     * 查询身高体重
     *
     * @return 查询结果
     */
    public Observable queryProfileFeatureData() {
        Observable result = service.queryProfileFeatureData();
        return result;
    }

    /**
     * 查询用户信息
     *
     * @return 查询结果
     */
    public Observable queryProfileInfo() {
        Observable result = service.queryProfileInfo();
        return result;
    }

    /**
     * 获取用户全部信息
     *
     * @return 查询结果
     */
    public Observable queryProfileUserInfo() {

        // Seeded with an empty profile so the merge step has an object to read even when the
        // feature query did not succeed.
        final UserProfileInfo[] info = new UserProfileInfo[]{new UserProfileInfo()};

        Observable result = queryProfileFeatureData()
                .flatMap(new DispatchHandler(this, 24, info)).flatMap(new ProfileFunction(info, 0));
        return result;
    }

    /**
     * Static entry point that forwards to the private instance method, passing the shared holder
     * along.
     */
    public static ObservableSource accessStoreFeatureAndQueryInfo(UserProvider provider, UserProfileInfo[] info,
            UserProfileInfoResp resp) {
        return provider.storeFeatureAndQueryInfo(info, resp);
    }

    /**
     * 保存身高体重查询结果，再查询用户信息
     */
    private ObservableSource storeFeatureAndQueryInfo(UserProfileInfo[] info, UserProfileInfoResp resp) {
        // A failed feature response leaves info[0] as it was, but the profile query still runs.
        if (resp.getSuccess()) {
            info[0] = resp.getData();
        }
        return queryProfileInfo();
    }

    /**
     * 把保存的身高体重写入用户信息
     */
    public static ObservableSource mergeFeatureIntoInfo(UserProfileInfo[] info, UserProfileInfoResp resp) {
        // Only a successful profile gets height and weight copied in. The response is emitted
        // either way, so a failure passes through unchanged.
        if (resp.getSuccess()) {
            UserProfileInfo data = resp.getData();
            data.setHeight(info[0].getHeight());
            data.setWeight(info[0].getWeight());
            resp.setData(data);
        }
        return Observable.just(resp);
    }
}
