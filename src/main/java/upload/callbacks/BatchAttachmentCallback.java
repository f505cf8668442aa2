/*
 * Adapts a BatchUploadAttachmentService step to an RxJava Function: the constructor fixes a
 * service and a kind, and apply routes each emitted response to one of three static service
 * methods chosen by that kind.
 */
package upload.callbacks;

import com.huawei.hiresearch.bridge.model.response.dataupload.AttachmentBatchUploadResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.service.upload.BatchUploadAttachmentService;

public final class BatchAttachmentCallback implements io.reactivex.functions.Function {
    /**
     * Selects the branch in apply: 0 expects an AttachmentBatchUploadResp, 1 a
     * DataUploadResultResp, any other value an UploadFileResp.
     */
    public final int kind;
    public final BatchUploadAttachmentService service;

    public BatchAttachmentCallback(BatchUploadAttachmentService batchUploadAttachmentService, int kind) {
        this.kind = kind;
        this.service = batchUploadAttachmentService;
    }

    @Override
    public final Object apply(Object response) {
        int kind = this.kind;
        Object service = this.service;
        switch (kind) {
            case 0:
                return BatchUploadAttachmentService.i((BatchUploadAttachmentService) service, (AttachmentBatchUploadResp) response);
            case 1:
                return BatchUploadAttachmentService.h((BatchUploadAttachmentService) service, (DataUploadResultResp) response);
            // Any kind other than 0 or 1, including negatives, lands here.
            default:
                return BatchUploadAttachmentService.c((BatchUploadAttachmentService) service, (UploadFileResp) response);
        }
    }
}
