package com.huawei.hiresearch.bridge.rest.api;

import com.huawei.hiresearch.bridge.model.ocr.RawInfo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Medical report OCR paths of the research cloud. The report and the config are free-form JSON.
 */
public interface MedicalReportsApi {
    @POST("v1/ocr/medical-report")
    Observable<Map<String, Object>> calibrateMedicalReport(@Header(BridgeServiceApi.ACCESS_TOKEN) String token,
        @Body RawInfo rawInfo);

    @GET("v1/ocr/medical-report/config")
    Observable<Map<String, Object>> queryMedicalReportConfig(@Header(BridgeServiceApi.ACCESS_TOKEN) String token);
}
