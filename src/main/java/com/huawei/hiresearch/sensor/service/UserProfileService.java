/*
 * Reads the user's profile from the health kit as two kit reads in a row, answering one
 * UserProfileInfoResp. readUser turns each callback-based kit read into an Observable that emits
 * one MessageDataResponse and completes. Each query makes a fresh UserProfileInfo and response,
 * and both steps of that query fill the same pair. The static first-step methods store the first
 * value and flatMap into the second read. The second-step methods store the second value and
 * answer the filled info. A failed read at either step answers the response marked failed, and the
 * later read is not run.
 */
package com.huawei.hiresearch.sensor.service;

import android.content.Context;

import app.health.UserProfileInfoMapper;
import app.health.UserProfileMapper;

import com.huawei.hihealthkit.data.store.HiHealthDataStore;
import com.huawei.hihealthkit.data.store.ResultCallback;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.response.MessageResponse;
import com.huawei.hiresearch.common.model.user.UserProfileInfo;
import com.huawei.hiresearch.sensor.model.response.UserProfileInfoResp;
import com.huawei.hiresearch.sensor.service.base.KitBaseService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Get the user's profile from the kit.
 */
public class UserProfileService extends KitBaseService {

    public UserProfileService(Context context, int version) {
        super(context, version);
    }

    @Override
    public void destroy() {

    }

    /**
     * Query height, then weight.
     * @return One UserProfileInfoResp with height and weight set.
     */
    public Observable queryProfileFeatureData() {
        // Made for each call, so two queries running at once never write into the same info or
        // response.
        UserProfileInfo info = new UserProfileInfo();
        UserProfileInfoResp resp = new UserProfileInfoResp();
        Observable chain = readUser(HiHealthDataStore::getHeight);
        // The weight Observable is built here, but Observable.create defers the kit call until
        // subscription, so weight is read only after height succeeds.
        return chain.flatMap(new UserProfileMapper(resp, info, readUser(HiHealthDataStore::getWeight), 0));
    }

    /**
     * Query gender, then birthday.
     * @return One UserProfileInfoResp with gender and birthday set.
     */
    public Observable queryProfileInfo() {
        UserProfileInfo info = new UserProfileInfo();
        UserProfileInfoResp resp = new UserProfileInfoResp();
        Observable chain = readUser(HiHealthDataStore::getGender);
        return chain.flatMap(new UserProfileMapper(resp, info, readUser(HiHealthDataStore::getBirthday), 1));
    }

    /**
     * One kit read of the user: a MessageDataResponse with the kit's value.
     */
    private Observable<MessageDataResponse> readUser(UserRead read) {
        // Each subscription makes its own kit call. If the kit never calls back, nothing is
        // emitted and the chain never ends.
        return Observable.create(emitter -> read.read(context, (resultCode, data) -> {
            MessageResponse status = toResponse(resultCode);
            // The kit's data passes through unchanged. Only the code, message and success come
            // from toResponse of the result code.
            emitter.onNext(new MessageDataResponse<>(status.getCode(), status.getMessage(), status.getSuccess(), data));
            emitter.onComplete();
        }));
    }

    /**
     * A kit read of one user value.
     */
    private interface UserRead {
        void read(Context context, ResultCallback callback);
    }

    /**
     * Stores the gender and goes on with the birthday read.
     */
    public static ObservableSource a(UserProfileInfoResp resp, UserProfileInfo info, Observable next,
            MessageDataResponse input) {
        if (!input.getSuccess()) {
            return fail(resp, input);
        }
        // The data must be a Number. Anything else throws inside flatMap, which reaches the
        // subscriber as onError instead of a failed response.
        info.setGender(((Number) input.getData()).intValue());
        return next.flatMap(new UserProfileInfoMapper(info, resp, 1));
    }

    /**
     * Stores the height and goes on with the weight read.
     */
    public static ObservableSource b(UserProfileInfoResp resp, UserProfileInfo info, Observable next,
            MessageDataResponse input) {
        if (!input.getSuccess()) {
            return fail(resp, input);
        }
        info.setHeight(((Number) input.getData()).intValue());
        return next.flatMap(new UserProfileInfoMapper(info, resp, 0));
    }

    /**
     * Stores the birthday and answers the info.
     */
    public static ObservableSource a(UserProfileInfo info, UserProfileInfoResp resp, MessageDataResponse input) {
        if (!input.getSuccess()) {
            return fail(resp, input);
        }
        info.setBirthday(((Number) input.getData()).intValue());
        return done(info, resp, input);
    }

    /**
     * Stores the weight and answers the info.
     */
    public static ObservableSource b(UserProfileInfo info, UserProfileInfoResp resp, MessageDataResponse input) {
        if (!input.getSuccess()) {
            return fail(resp, input);
        }
        // Weight is kept as a double, so a reading such as 70.5 is not cut to 70 as the int fields
        // would be.
        info.setWeight(((Number) input.getData()).doubleValue());
        return done(info, resp, input);
    }

    private static ObservableSource done(UserProfileInfo info, UserProfileInfoResp resp, MessageDataResponse input) {
        resp.setSuccess(true);
        // The code and message are the second read's, because the first read's success status is
        // not kept.
        resp.setCode(input.getCode());
        resp.setMessage(input.getMessage());
        resp.setData(info);
        return Observable.just(resp);
    }

    /**
     * The data is left unset, so a failed response carries none of the values read before the
     * failure.
     */
    private static ObservableSource fail(UserProfileInfoResp resp, MessageDataResponse input) {
        resp.setSuccess(false);
        resp.setCode(input.getCode());
        resp.setMessage(input.getMessage());
        return Observable.just(resp);
    }
}
