/*
 * Binds a CommonMetadataService with a result array and an info array, so an RxJava stream can
 * pass each DataUploadResultResp to one of four static service methods. The kind set at
 * construction picks the method, and every branch receives the same service and the same two array
 * references plus the response, so all calls on one instance work on the arrays the caller
 * supplied.
 */
package upload.callbacks;

import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;

public final class DataUploadResultCallback implements io.reactivex.functions.Function {
    /**
     * 0, 1 and 2 each pick their own branch; any other value falls to the default.
     */
    public final int kind;
    public final CommonMetadataService service;
    public final DataUploadResultResp[] resps;
    public final PackagingEncrypteInfo[] infos;

    public DataUploadResultCallback(CommonMetadataService commonMetadataService, DataUploadResultResp[] dataUploadResultRespArr, PackagingEncrypteInfo[] packagingEncrypteInfoArr, int kind) {
        this.kind = kind;
        this.service = commonMetadataService;
        this.resps = dataUploadResultRespArr;
        this.infos = packagingEncrypteInfoArr;
    }

    @Override
    public final Object apply(Object response) {
        int kind = this.kind;
        CommonMetadataService commonMetadataService = this.service;
        DataUploadResultResp[] dataUploadResultRespArr = this.resps;
        PackagingEncrypteInfo[] packagingEncrypteInfoArr = this.infos;
        switch (kind) {
            case 0:
                return CommonMetadataService.d(commonMetadataService, dataUploadResultRespArr, packagingEncrypteInfoArr, (DataUploadResultResp) response);
            case 1:
                return CommonMetadataService.s(commonMetadataService, dataUploadResultRespArr, packagingEncrypteInfoArr, (DataUploadResultResp) response);
            case 2:
                return CommonMetadataService.t(commonMetadataService, dataUploadResultRespArr, packagingEncrypteInfoArr, (DataUploadResultResp) response);
            default:
                return CommonMetadataService.g(commonMetadataService, dataUploadResultRespArr, packagingEncrypteInfoArr, (DataUploadResultResp) response);
        }
    }
}
