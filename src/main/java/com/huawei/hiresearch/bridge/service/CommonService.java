/*
 * Sends and checks SMS verification codes through the common service API, and both calls share one
 * success mapper and one error mapper. A reply becomes an HttpMessageResponse flagged TRUE that
 * carries the server's code and message. A BridgeServiceException becomes one flagged FALSE that
 * carries its status, code and message. Any other throwable is logged and passed on as an error.
 */
package com.huawei.hiresearch.bridge.service;

import com.huawei.hiresearch.bridge.model.common.MobileInfo;
import com.huawei.hiresearch.bridge.model.common.VerificationCodeInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.base.MessageResponse;
import com.huawei.hiresearch.bridge.rest.ApiClient;
import com.huawei.hiresearch.bridge.rest.api.CommonServiceApi;
import com.huawei.hiresearch.bridge.rest.exceptions.BridgeServiceException;
import com.huawei.hiresearch.common.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * SMS verification codes. Like BridgeService, a refused request becomes a response flagged FALSE.
 */
public class CommonService {
    public static final String TAG = "CommonService";

    private final CommonServiceApi commonServiceApi;

    public CommonService(ApiClient apiClient) {
        // The proxy is built once with the client's interceptors; neither call sends an access
        // token of its own.
        this.commonServiceApi = apiClient.getClientWithInterceptors(CommonServiceApi.class);
    }

    public Observable<HttpMessageResponse> sendVerificationCode(MobileInfo mobileInfo) {
        return commonServiceApi.sendVerificationCode(mobileInfo)
            .map(CommonService::success)
            .onErrorResumeNext(CommonService::failure);
    }

    public Observable<HttpMessageResponse> checkVerificationCode(VerificationCodeInfo verificationCodeInfo) {
        return commonServiceApi.checkVerificationCode(verificationCodeInfo)
            .map(CommonService::success)
            .onErrorResumeNext(CommonService::failure);
    }

    private static HttpMessageResponse success(MessageResponse response) {
        // The success response has no status code, only the reply's code and message, because
        // MessageResponse is not shown to carry a status.
        return new HttpMessageResponse(response.getCode(), response.getMessage(), Boolean.TRUE);
    }

    private static ObservableSource<HttpMessageResponse> failure(Throwable t) {
        Logger.e(TAG, "verificationCode", "verification code request failed.", t);
        // Every failure is logged, but only a server refusal is swallowed into a FALSE response,
        // so subscribers see onError only for transport or other faults.
        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(new HttpMessageResponse(e.getStatusCode(), e.getCode(), e.getMessage(), Boolean.FALSE));
        }
        return Observable.error(t);
    }
}
