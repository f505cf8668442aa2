/*
 * Pairs a HiResearchMetadataInfo with a kind so an RxJava stream can pass each
 * MessageDataResponse, with that info, to one of two static CommonMetadataService methods.
 */
package upload.callbacks;

import com.huawei.hiresearch.bridge.model.response.base.MessageDataResponse;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;
import com.huawei.hiresearch.common.model.metadata.HiResearchMetadataInfo;

public final class MetadataInfoCallback implements io.reactivex.functions.Function {
    public final int kind;
    public final HiResearchMetadataInfo info;

    public MetadataInfoCallback(HiResearchMetadataInfo hiResearchMetadataInfo, int kind) {
        this.kind = kind;
        this.info = hiResearchMetadataInfo;
    }

    @Override
    public final Object apply(Object response) {
        // Only kind 0 takes the first branch; any other value takes the second.
        switch (this.kind) {
            case 0:
                return CommonMetadataService.a(this.info, (MessageDataResponse) response);
            default:
                return CommonMetadataService.b(this.info, (MessageDataResponse) response);
        }
    }
}
