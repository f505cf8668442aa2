/*
 * Lets an RxJava stream hand a response to DeprecatedUploadService together with a stored result
 * array; the kind picks one of two static methods.
 */
package upload.callbacks;

import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.service.upload.DeprecatedUploadService;

public final class DeprecatedResultCallback implements io.reactivex.functions.Function {
    /**
     * 0 expects a DataUploadResultResp; any other value expects an HttpMessageResponse, so the
     * kind must match what the upstream step emits.
     */
    public final int kind;
    public final DeprecatedUploadService service;
    /**
     * Held by reference and passed unchanged to whichever method runs, so successive calls share
     * it.
     */
    public final DataUploadResultResp[] resps;

    public DeprecatedResultCallback(DeprecatedUploadService deprecatedUploadService, DataUploadResultResp[] dataUploadResultRespArr, int kind) {
        this.kind = kind;
        this.service = deprecatedUploadService;
        this.resps = dataUploadResultRespArr;
    }

    @Override
    public final Object apply(Object response) {
        int kind = this.kind;
        DeprecatedUploadService deprecatedUploadService = this.service;
        DataUploadResultResp[] dataUploadResultRespArr = this.resps;
        switch (kind) {
            case 0:
                return DeprecatedUploadService.d(deprecatedUploadService, dataUploadResultRespArr, (DataUploadResultResp) response);
            default:
                return DeprecatedUploadService.f(deprecatedUploadService, dataUploadResultRespArr, (HttpMessageResponse) response);
        }
    }
}
