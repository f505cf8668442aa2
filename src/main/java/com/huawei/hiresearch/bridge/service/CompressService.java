package com.huawei.hiresearch.bridge.service;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.common.security.data.Archive;
import io.reactivex.Observable;

/**
 * Packs an archive into a zip file ready to upload.
 * The upload pipeline is a later piece of work (issue 5): until it lands every upload fails
 * with {@link UnsupportedOperationException}.
 */
public class CompressService {
    public CompressService(DataUploadService dataUploadService, BridgeService bridgeService, BridgeConfig bridgeConfig) {
    }

    public Observable compression2Zip(Archive archive, boolean isQuestion, String fileName, boolean needEncrypt) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }
}
