/*
 * sendVerificationCode posts the mobile info and checkVerificationCode the code to verify, both as
 * JSON bodies; each reply is read as a MessageResponse, and each request goes out when its
 * Observable is subscribed.
 */
package com.huawei.hiresearch.bridge.rest.api;

import com.huawei.hiresearch.bridge.model.common.MobileInfo;
import com.huawei.hiresearch.bridge.model.common.VerificationCodeInfo;
import com.huawei.hiresearch.bridge.model.response.base.MessageResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * SMS verification code paths of the research cloud.
 */
public interface CommonServiceApi {
    @POST("v1/sms/send")
    Observable<MessageResponse> sendVerificationCode(@Body MobileInfo mobileInfo);

    @POST("v1/sms/check")
    Observable<MessageResponse> checkVerificationCode(@Body VerificationCodeInfo verificationCodeInfo);
}
