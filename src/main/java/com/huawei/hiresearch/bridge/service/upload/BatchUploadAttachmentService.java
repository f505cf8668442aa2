package com.huawei.hiresearch.bridge.service.upload;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.CompressService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import io.reactivex.Observable;
import java.util.List;

/**
 * Uploads a batch of metadata with attachments.
 * The upload pipeline is a later piece of work (issue 5): until it lands every upload fails
 * with {@link UnsupportedOperationException}.
 */
public class BatchUploadAttachmentService {
    public BatchUploadAttachmentService(CommonService commonService, BridgeService bridgeService,
        AuthenticationService authenticationService, DataUploadService dataUploadService,
        CompressService compressService, BridgeConfig bridgeConfig) {
    }

    public <T extends HiResearchBaseMetadata> Observable batchUploadWithAttachment(List<T> data) {
        return Observable.error(new UnsupportedOperationException("upload pipeline not built yet"));
    }
}
