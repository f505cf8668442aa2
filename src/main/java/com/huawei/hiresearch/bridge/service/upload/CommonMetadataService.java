package com.huawei.hiresearch.bridge.service.upload;

import android.content.Context;
import com.huawei.hiresearch.bridge.adapter.UploadProgressListener;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.listeners.OnMetadataUploadProgressChanged;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.CompressService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.model.base.SensorData;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchMetadataInfo;
import com.huawei.hiresearch.common.model.metadata.health.ExaminationReport;
import com.huawei.hiresearch.common.security.data.UploadClient;
import io.reactivex.Observable;
import java.util.List;

/**
 * Uploads metadata, sensor data and reports.
 * The upload pipeline is a later piece of work (issue 5): until it lands every upload fails
 * with {@link UnsupportedOperationException}.
 */
public class CommonMetadataService {
    public CommonMetadataService(Context context, CommonService commonService, BridgeService bridgeService,
        AuthenticationService authenticationService, DataUploadService dataUploadService,
        CompressService compressService, BridgeConfig bridgeConfig) {
    }

    public <T extends HiResearchBaseMetadata> Observable upload(T data, OnMetadataUploadProgressChanged listener) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public <T extends HiResearchBaseMetadata> Observable upload(List<T> data, OnMetadataUploadProgressChanged listener) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public Observable upload(HiResearchMetadataInfo archiveFileResultRaw, String fileSourceModule) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public <T extends UploadClient> Observable batchUpload(List<T> data, OnMetadataUploadProgressChanged listener) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public Observable resumableUpload(Observable resultChain, LocalUploadFileMetadata metadata, UploadProgressListener listener) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public Observable uploadReport(ExaminationReport report, OnMetadataUploadProgressChanged listener) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public Observable uploadSensorData(OnMetadataUploadProgressChanged listener, List<? extends SensorData>... value) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public <T extends SensorData> Observable uploadSensorData(T sensorData, OnMetadataUploadProgressChanged listener) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public <T extends SensorData> Observable uploadSensorData(List<T> sensorDataList, OnMetadataUploadProgressChanged listener) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public Observable<Boolean> abort(String id) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }
}
