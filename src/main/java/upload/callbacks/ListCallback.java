/*
 * Holds an ArrayList and a kind so an RxJava stream can pass each MessageDataResponse with that
 * list to one of two static CommonMetadataService methods; no service instance is involved.
 */
package upload.callbacks;

import com.huawei.hiresearch.bridge.model.response.base.MessageDataResponse;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;

import java.util.ArrayList;

public final class ListCallback implements io.reactivex.functions.Function {
    public final int kind;
    public final ArrayList list;

    public ListCallback(int kind, ArrayList arrayList) {
        this.kind = kind;
        this.list = arrayList;
    }

    @Override
    public final Object apply(Object response) {
        // Kind 0 picks the first method; every other value picks the second.
        switch (this.kind) {
            case 0:
                return CommonMetadataService.a(this.list, (MessageDataResponse) response);
            default:
                return CommonMetadataService.b(this.list, (MessageDataResponse) response);
        }
    }
}
