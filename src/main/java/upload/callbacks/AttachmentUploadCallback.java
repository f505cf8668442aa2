/*
 * Packs a fixed set of arguments into one object that an RxJava stream or a selection routine can
 * call later. In the upload role, apply appends the incoming response and forwards the stored
 * service, info array, progress listener and flag to a static AttatchmentMetaDataService method.
 * In the selection role, createEntries builds one ResultCallback per item of a group, and all of
 * them share one DirectConnectCallback and the group's value. Either constructor sets the four
 * final fields once, and each call reads them.
 */
package upload.callbacks;

import media.ItemGroup;

import com.huawei.hiresearch.bridge.listeners.OnAttatchmentUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.response.dataupload.AttatchmentFieldsLocalResp;
import com.huawei.hiresearch.bridge.service.upload.AttatchmentMetaDataService;

import collect.ReadOnlyCollection;
import collect.ReadOnlyList;
import collect.ReadOnlyListBuilder;

import selection.ResultCallback;

/**
 * Serves two unrelated roles through shared fields. As a Mapper it holds upload arguments; as a
 * SelectionEntryFactory it holds selector state. Only the method that matches the constructor used may be
 * called, because the other one fails on its casts.
 */
public final class AttachmentUploadCallback implements io.reactivex.functions.Function, selection.SelectionEntryFactory {
    /**
     * Typed as Object so that each constructor can store a different kind of value in the same
     * slot; the casts in apply and createEntries recover the type.
     */
    public final Object service;
    public final Object infos;
    public final Object changed;
    public final boolean flag;

    /**
     * Upload-role constructor: the listener goes into changed and the info array into infos,
     * matching the casts in apply.
     */
    public AttachmentUploadCallback(AttatchmentMetaDataService attatchmentMetaDataService, PackagingEncrypteInfo[] packagingEncrypteInfoArr, OnAttatchmentUploadProgressChanged onAttatchmentUploadProgressChanged, boolean flag) {
        this.service = attatchmentMetaDataService;
        this.infos = packagingEncrypteInfoArr;
        this.changed = onAttatchmentUploadProgressChanged;
        this.flag = flag;
    }

    @Override
    public Object apply(Object response) {
        Object service = this.service;
        return AttatchmentMetaDataService.o((AttatchmentMetaDataService) service, (PackagingEncrypteInfo[]) this.infos, (OnAttatchmentUploadProgressChanged) this.changed, this.flag, (AttatchmentFieldsLocalResp) response);
    }

    @Override // selection.SelectionEntryFactory
    public ReadOnlyCollection createEntries(int index, ItemGroup group, int[] itemValues) {
        selection.Selector selector = (selection.Selector) this.service;
        selection.SelectionParameters parameters = (selection.SelectionParameters) this.infos;
        int[] groupValues = (int[]) this.changed;
        // Created once per call and shared by every entry built below.
        selection.DirectConnectCallback directConnectCallback = new selection.DirectConnectCallback(selector, parameters);
        int groupValue = groupValues[index];
        ReadOnlyListBuilder builder = ReadOnlyList.builder();
        // An empty group of length 0 yields an empty list.
        for (int item = 0; item < group.length; item++) {
            builder.add(new ResultCallback(index, group, item, parameters, itemValues[item], this.flag, directConnectCallback, groupValue));
        }
        return builder.build();
    }

    /**
     * Selection-role constructor; the int array lands in changed, which createEntries reads as
     * per-group values.
     */
    public AttachmentUploadCallback(selection.Selector selector, selection.SelectionParameters parameters, boolean flag, int[] groupValues) {
        this.service = selector;
        this.infos = parameters;
        this.flag = flag;
        this.changed = groupValues;
    }
}
