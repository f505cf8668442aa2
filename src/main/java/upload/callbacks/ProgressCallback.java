/*
 * Stores three object slots and an int so that one instance can serve either as an RxJava Function
 * or as a WearableStateCallback. As a Function it forwards a service, an ArrayList, a list
 * payload, the int and the response to one of two static CommonMetadataService methods. As a
 * WearableStateCallback it unpacks a dispatch target, DispatchInfo and ApiReply and calls
 * onDispatch on the given listener with the int as the last argument.
 */
package upload.callbacks;

import common.WearableStateCallback;

import com.huawei.hiresearch.bridge.model.response.base.MessageDataResponse;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;

import api.ApiReply;

import java.util.ArrayList;
import java.util.List;

import events.DispatchInfo;
import events.DispatchListener;

public final class ProgressCallback implements io.reactivex.functions.Function, WearableStateCallback {
    public final int kind;
    public final Object metadata;
    public final Object secondary;
    public final Object payload;
    /**
     * Passed unchanged to whichever method runs, in both roles.
     */
    public final int lists;

    public ProgressCallback(Object metadata, Object secondary, Object payload, int lists, int kind) {
        this.kind = kind;
        this.metadata = metadata;
        this.secondary = secondary;
        this.payload = payload;
        this.lists = lists;
    }

    @Override
    public Object apply(Object response) {
        // Kind 0 expects payload to be a List array and any other kind a single List; the first
        // two slots are cast the same way in both.
        switch (this.kind) {
            case 0:
                return CommonMetadataService.i((CommonMetadataService) this.metadata, (ArrayList) this.secondary, (List[]) this.payload, this.lists, (MessageDataResponse) response);
            default:
                return CommonMetadataService.c((CommonMetadataService) this.metadata, (ArrayList) this.secondary, (List) this.payload, this.lists, (MessageDataResponse) response);
        }
    }

    @Override // common.WearableStateCallback
    public void accept(Object listener) {
        dispatch.DispatchTarget target = (dispatch.DispatchTarget) this.metadata;
        DispatchInfo dispatchInfo = (DispatchInfo) this.secondary;
        ApiReply apiReply = (ApiReply) this.payload;
        ((DispatchListener) listener).onDispatch(target.index, target.key, dispatchInfo, apiReply, this.lists);
    }
}
