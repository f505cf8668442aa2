package com.huawei.hiresearch.bridge.rest.api;

import com.huawei.hiresearch.bridge.model.dataupload.DataUploadAssumedInfo;
import com.huawei.hiresearch.bridge.model.response.base.MessageResponse;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The upload paths of the research cloud: a file is announced (name, length, SHA-256) and gets an
 * upload target (a pre-signed URL the file is PUT to), then its result is reported with the
 * metadata it is uploaded under; an upload can be aborted until it is reported.
 */
public interface DataUploadServiceApi {
    @POST("v1/upload/assume")
    Observable<DataUploadAssumedInfo> assume(@Header(BridgeServiceApi.ACCESS_TOKEN) String token,
        @Body LocalUploadFileMetadata metadata);

    @POST("v1/upload/{uploadId}/complete")
    Observable<MessageResponse> complete(@Header(BridgeServiceApi.ACCESS_TOKEN) String token,
        @Path("uploadId") String uploadId, @Body Map<String, Object> result);

    @DELETE("v1/upload/{uploadId}")
    Observable<MessageResponse> abort(@Header(BridgeServiceApi.ACCESS_TOKEN) String token,
        @Path("uploadId") String uploadId);
}
