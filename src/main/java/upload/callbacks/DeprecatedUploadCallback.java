/*
 * Routes a value emitted into an RxJava stream to one of two static DeprecatedUploadService
 * methods, chosen by the kind fixed at construction.
 */
package upload.callbacks;

import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.service.upload.DeprecatedUploadService;

public final class DeprecatedUploadCallback implements io.reactivex.functions.Function {
    /**
     * 0 treats the value as an UploadFileResp; any other kind casts it to Throwable, so such an
     * instance needs an exception as input.
     */
    public final int kind;
    public final DeprecatedUploadService service;

    public DeprecatedUploadCallback(DeprecatedUploadService deprecatedUploadService, int kind) {
        this.kind = kind;
        this.service = deprecatedUploadService;
    }

    @Override
    public final Object apply(Object response) {
        int kind = this.kind;
        Object service = this.service;
        switch (kind) {
            case 0:
                return DeprecatedUploadService.e((DeprecatedUploadService) service, (UploadFileResp) response);
            default:
                return DeprecatedUploadService.j((DeprecatedUploadService) service, (Throwable) response);
        }
    }
}
