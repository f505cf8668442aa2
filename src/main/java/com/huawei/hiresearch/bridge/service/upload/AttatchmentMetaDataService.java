package com.huawei.hiresearch.bridge.service.upload;

import android.content.Context;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.listeners.OnAttatchmentUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.dataupload.attatchment.AttatchmentCompressResults;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.CompressService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import io.reactivex.Observable;

/**
 * Uploads metadata with attachments.
 * The upload pipeline is a later piece of work (issue 5): until it lands every upload fails
 * with {@link UnsupportedOperationException}.
 */
public class AttatchmentMetaDataService {
    public AttatchmentMetaDataService(Context context, CommonService commonService, BridgeService bridgeService,
        AuthenticationService authenticationService, DataUploadService dataUploadService,
        CompressService compressService, BridgeConfig bridgeConfig) {
    }

    public <T extends HiResearchBaseMetadata> Observable uploadWithAttachment(T data, OnAttatchmentUploadProgressChanged listener, boolean needEncrypt) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public <T extends HiResearchBaseMetadata> Observable uploadWithAttachment1(T data, AttatchmentCompressResults results, OnAttatchmentUploadProgressChanged listener, boolean needEncrypt) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }

    public Observable<Boolean> abort(String id) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }
}
