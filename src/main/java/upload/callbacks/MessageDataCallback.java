/*
 * Binds a CommonMetadataService and an array of lists so that each MessageDataResponse from an
 * RxJava stream goes to one of three static service methods picked by kind.
 */
package upload.callbacks;

import com.huawei.hiresearch.bridge.model.response.base.MessageDataResponse;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;

import java.util.List;

public final class MessageDataCallback implements io.reactivex.functions.Function {
    /**
     * 0 and 1 pick their own branch; any other value takes the third.
     */
    public final int kind;
    public final CommonMetadataService service;
    /**
     * Passed by reference to every branch, so all calls on one instance work on the same array.
     */
    public final List[] lists;

    public MessageDataCallback(CommonMetadataService commonMetadataService, List[] listArr, int kind) {
        this.kind = kind;
        this.service = commonMetadataService;
        this.lists = listArr;
    }

    @Override
    public final Object apply(Object response) {
        int kind = this.kind;
        CommonMetadataService commonMetadataService = this.service;
        List[] listArr = this.lists;
        switch (kind) {
            case 0:
                return CommonMetadataService.e(commonMetadataService, listArr, (MessageDataResponse) response);
            case 1:
                return CommonMetadataService.q(commonMetadataService, listArr, (MessageDataResponse) response);
            default:
                return CommonMetadataService.f(commonMetadataService, listArr, (MessageDataResponse) response);
        }
    }
}
