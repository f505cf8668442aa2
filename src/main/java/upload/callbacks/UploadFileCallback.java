/*
 * Holds a CommonMetadataService, a metadata progress listener and an info array so that each
 * UploadFileResp from an RxJava stream can be passed, with those three, to one of three static
 * service methods. The kind given at construction picks the method, and every call on the instance
 * receives the same stored references.
 */
package upload.callbacks;

import com.huawei.hiresearch.bridge.listeners.OnMetadataUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;

public final class UploadFileCallback implements io.reactivex.functions.Function {
    /**
     * 0 and 1 select their own branch; any other value, including negative ones, selects the
     * third.
     */
    public final int kind;
    public final CommonMetadataService service;
    public final OnMetadataUploadProgressChanged changed;
    public final PackagingEncrypteInfo[] infos;

    public UploadFileCallback(CommonMetadataService commonMetadataService, OnMetadataUploadProgressChanged onMetadataUploadProgressChanged, PackagingEncrypteInfo[] packagingEncrypteInfoArr, int kind) {
        this.kind = kind;
        this.service = commonMetadataService;
        this.changed = onMetadataUploadProgressChanged;
        this.infos = packagingEncrypteInfoArr;
    }

    @Override
    public final Object apply(Object response) {
        int kind = this.kind;
        CommonMetadataService commonMetadataService = this.service;
        OnMetadataUploadProgressChanged onMetadataUploadProgressChanged = this.changed;
        PackagingEncrypteInfo[] packagingEncrypteInfoArr = this.infos;
        switch (kind) {
            case 0:
                return CommonMetadataService.l(commonMetadataService, onMetadataUploadProgressChanged, packagingEncrypteInfoArr, (UploadFileResp) response);
            case 1:
                return CommonMetadataService.r(commonMetadataService, onMetadataUploadProgressChanged, packagingEncrypteInfoArr, (UploadFileResp) response);
            default:
                return CommonMetadataService.n(commonMetadataService, onMetadataUploadProgressChanged, packagingEncrypteInfoArr, (UploadFileResp) response);
        }
    }
}
