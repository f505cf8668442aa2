/*
 * Sends a raw medical report for calibration and reads the report configuration, both through the
 * medical reports API with the configured access token. Each reply is a map as the cloud gives it,
 * wrapped unchanged as the data of an HttpMessageDataResponse. A BridgeServiceException becomes a
 * response flagged FALSE with its status, code and message. Any other throwable is logged and
 * stays an error.
 */
package com.huawei.hiresearch.bridge.service;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.model.ocr.RawInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageDataResponse;
import com.huawei.hiresearch.bridge.rest.ApiClient;
import com.huawei.hiresearch.bridge.rest.api.MedicalReportsApi;
import com.huawei.hiresearch.bridge.rest.exceptions.BridgeServiceException;
import com.huawei.hiresearch.common.log.Logger;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Reads medical report images (OCR) in the research cloud. The data is the report as the cloud
 * gives it; a refused request becomes a response flagged FALSE.
 */
public class MedicalReportsService {
    public static final String TAG = "MedicalReportsService";

    private final MedicalReportsApi medicalReportsApi;

    private final BridgeConfig bridgeConfig;

    public MedicalReportsService(ApiClient apiClient, BridgeConfig bridgeConfig) {
        this.medicalReportsApi = apiClient.getClientWithInterceptors(MedicalReportsApi.class);
        this.bridgeConfig = bridgeConfig;
    }

    /**
     * The access token is read from the config on each call, so a token renewed after construction
     * is used.
     */
    public Observable<HttpMessageDataResponse<Map<String, Object>>> calibrateMedicalReport(RawInfo rawInfo) {
        return medicalReportsApi.calibrateMedicalReport(bridgeConfig.getAccessToken(), rawInfo)
            .map(MedicalReportsService::success)
            .onErrorResumeNext(MedicalReportsService::failure);
    }

    /**
     * Takes no arguments beyond the token; what it returns is the cloud's configuration map,
     * untouched.
     */
    public Observable<HttpMessageDataResponse<Map<String, Object>>> queryMedicalReportConfig() {
        return medicalReportsApi.queryMedicalReportConfig(bridgeConfig.getAccessToken())
            .map(MedicalReportsService::success)
            .onErrorResumeNext(MedicalReportsService::failure);
    }

    /**
     * The map is not inspected or copied; callers read fields by the cloud's own keys.
     */
    private static HttpMessageDataResponse<Map<String, Object>> success(Map<String, Object> data) {
        return new HttpMessageDataResponse<Map<String, Object>>().setData(data);
    }

    private static ObservableSource<HttpMessageDataResponse<Map<String, Object>>> failure(Throwable t) {
        Logger.e(TAG, "medicalReport", "medical report request failed.", t);
        // A refusal yields a response with no data, so callers must check the success flag before
        // reading the map.
        if (t instanceof BridgeServiceException) {
            BridgeServiceException e = (BridgeServiceException) t;
            return Observable.just(new HttpMessageDataResponse<>(e.getStatusCode(), e.getCode(), e.getMessage(),
                Boolean.FALSE));
        }
        return Observable.error(t);
    }
}
