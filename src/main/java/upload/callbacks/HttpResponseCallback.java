/*
 * Maps an HttpMessageResponse from an RxJava stream through one of four static
 * CommonMetadataService methods, passing along a stored service and result array.
 */
package upload.callbacks;

import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;

public final class HttpResponseCallback implements io.reactivex.functions.Function {
    /**
     * 0, 1 and 2 each pick a branch; any other value uses the fourth.
     */
    public final int kind;
    public final CommonMetadataService service;
    public final DataUploadResultResp[] resps;

    public HttpResponseCallback(CommonMetadataService commonMetadataService, DataUploadResultResp[] dataUploadResultRespArr, int kind) {
        this.kind = kind;
        this.service = commonMetadataService;
        this.resps = dataUploadResultRespArr;
    }

    @Override
    public final Object apply(Object response) {
        int kind = this.kind;
        CommonMetadataService commonMetadataService = this.service;
        // Every branch gets the same array the constructor received.
        DataUploadResultResp[] dataUploadResultRespArr = this.resps;
        switch (kind) {
            case 0:
                return CommonMetadataService.j(commonMetadataService, dataUploadResultRespArr, (HttpMessageResponse) response);
            case 1:
                return CommonMetadataService.p(commonMetadataService, dataUploadResultRespArr, (HttpMessageResponse) response);
            case 2:
                return CommonMetadataService.m(commonMetadataService, dataUploadResultRespArr, (HttpMessageResponse) response);
            default:
                return CommonMetadataService.w(commonMetadataService, dataUploadResultRespArr, (HttpMessageResponse) response);
        }
    }
}
