package com.huawei.hiresearch.bridge.service;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.dataupload.AssumedInfoResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AssumedResp;
import com.huawei.hiresearch.bridge.rest.ApiClient;
import com.huawei.hiresearch.bridge.rest.api.DataUploadServiceApi;
import com.huawei.hiresearch.bridge.rest.exceptions.BridgeServiceException;
import com.huawei.hiresearch.common.log.Logger;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;

import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Upload targets and results of the research cloud. Like BridgeService, a refused request becomes
 * a response flagged FALSE with the server's status, code and message.
 */
public class DataUploadService {
    public static final String TAG = "DataUploadService";

    private final DataUploadServiceApi dataUploadServiceApi;

    private final BridgeConfig bridgeConfig;

    public DataUploadService(ApiClient apiClient, BridgeConfig bridgeConfig) {
        this.dataUploadServiceApi = apiClient.getClientWithInterceptors(DataUploadServiceApi.class);
        this.bridgeConfig = bridgeConfig;
    }

    /** Asks for the upload target of a file. */
    public Observable<AssumedResp> assume(LocalUploadFileMetadata metadata) {
        return dataUploadServiceApi.assume(bridgeConfig.getAccessToken(), metadata)
            .map(info -> (AssumedResp) new AssumedResp().setData(info))
            .onErrorResumeNext(failure(AssumedResp::new));
    }

    /** Asks for the upload target of a report file. */
    public Observable<AssumedInfoResp> assumeInfo(LocalUploadFileMetadata metadata) {
        return dataUploadServiceApi.assume(bridgeConfig.getAccessToken(), metadata)
            .map(info -> (AssumedInfoResp) new AssumedInfoResp().setData(info))
            .onErrorResumeNext(failure(AssumedInfoResp::new));
    }

    /** Reports an uploaded file with the metadata it is uploaded under. */
    public Observable<HttpMessageResponse> complete(String uploadId, Map<String, Object> result) {
        return dataUploadServiceApi.complete(bridgeConfig.getAccessToken(), uploadId, result)
            .map(resp -> new HttpMessageResponse(resp.getCode(), resp.getMessage(), Boolean.TRUE))
            .onErrorResumeNext(failure(HttpMessageResponse::new));
    }

    /** Aborts an upload that has not been reported. */
    public Observable<HttpMessageResponse> abort(String uploadId) {
        return dataUploadServiceApi.abort(bridgeConfig.getAccessToken(), uploadId)
            .map(resp -> new HttpMessageResponse(resp.getCode(), resp.getMessage(), Boolean.TRUE))
            .onErrorResumeNext(failure(HttpMessageResponse::new));
    }

    /** Turns a refusal into a response flagged FALSE; any other error stays an error. */
    private static <T extends HttpMessageResponse> Function<Throwable, Observable<T>> failure(Callable<T> factory) {
        return t -> {
            Logger.e(TAG, "upload", "upload request failed.", t);
            if (!(t instanceof BridgeServiceException)) {
                return Observable.error(t);
            }
            BridgeServiceException e = (BridgeServiceException) t;
            T resp = factory.call();
            resp.setStatusCode(e.getStatusCode());
            resp.setCode(e.getCode());
            resp.setMessage(e.getMessage());
            resp.setSuccess(Boolean.FALSE);
            return Observable.just(resp);
        };
    }
}
