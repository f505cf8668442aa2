package com.huawei.hiresearch.bridge.service.upload;

import android.content.Context;
import com.huawei.hiresearch.bridge.adapter.UploadProgressListener;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.listeners.OnBinaryUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.dataupload.BinaryCompressResultInfo;
import com.huawei.hiresearch.bridge.model.dataupload.BinaryDataUploadInfo;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.CompressService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import io.reactivex.Observable;

/**
 * The first upload paths: binary files and resumable uploads.
 * The upload pipeline is a later piece of work (issue 5): until it lands every upload fails
 * with {@link UnsupportedOperationException}.
 */
public class DeprecatedUploadService {
    public DeprecatedUploadService(Context context, CommonService commonService, BridgeService bridgeService,
        AuthenticationService authenticationService, DataUploadService dataUploadService,
        CompressService compressService, BridgeConfig bridgeConfig) {
    }

    public Observable uploadFiles(BinaryCompressResultInfo info, OnBinaryUploadProgressChanged listener) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public Observable uploadFiles(BinaryDataUploadInfo info, OnBinaryUploadProgressChanged listener) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public Observable resumableUpload(LocalUploadFileMetadata metadata, UploadProgressListener listener) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public <T> Observable checkUpladDataTyeByMetadata(String filePath, String fileType, Class<T> clx) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public Observable<Boolean> abort(String id) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }
}
