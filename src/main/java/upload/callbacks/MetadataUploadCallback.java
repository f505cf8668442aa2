/*
 * Captures the arguments of a metadata upload step so an RxJava stream can complete the call once
 * the server answers. Each constructor fixes kind itself: the AttatchmentMetaDataService
 * constructor sets 0 and stores list arrays, base metadata and the encryption flag, while the
 * CommonMetadataService constructor sets 1 and stores two strings and a progress listener. apply
 * casts the shared fields back to the types its branch needs, adds the response and calls the
 * matching static method.
 */
package upload.callbacks;

import com.huawei.hiresearch.bridge.listeners.OnMetadataUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.response.base.MessageDataResponse;
import com.huawei.hiresearch.bridge.model.response.dataupload.PackagingEncrypteResp;
import com.huawei.hiresearch.bridge.service.upload.AttatchmentMetaDataService;
import com.huawei.hiresearch.bridge.service.upload.BaseFileUploadService;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchMetadataInfo;

import java.io.Serializable;
import java.util.List;

public final class MetadataUploadCallback implements io.reactivex.functions.Function {
    public final int kind;
    /**
     * Declared as the common supertype so it can hold either service; apply casts it to the
     * subtype matching kind.
     */
    public final BaseFileUploadService service;
    /**
     * Shared slot: a List array for kind 0 and a String for kind 1; likewise metadata holds base
     * metadata or a listener, and secondary holds a List array or a String.
     */
    public final Serializable lists;
    public final Object metadata;
    public final HiResearchMetadataInfo info;
    public final PackagingEncrypteInfo[] infos;
    public final Serializable secondary;
    /** Kind 0 alone: whether the record is packed encrypted. */
    public final boolean needEncrypt;

    /**
     * Kind 1 constructor; the two strings go into lists and secondary and the listener into
     * metadata, the layout the default branch of apply reads.
     */
    public MetadataUploadCallback(CommonMetadataService commonMetadataService, PackagingEncrypteInfo[] packagingEncrypteInfoArr, HiResearchMetadataInfo hiResearchMetadataInfo, String text, String secondaryText, OnMetadataUploadProgressChanged onMetadataUploadProgressChanged) {
        this.kind = 1;
        this.service = commonMetadataService;
        this.infos = packagingEncrypteInfoArr;
        this.info = hiResearchMetadataInfo;
        this.lists = text;
        this.secondary = secondaryText;
        this.metadata = onMetadataUploadProgressChanged;
        this.needEncrypt = true;
    }

    @Override
    public final Object apply(Object response) {
        int kind = this.kind;
        HiResearchMetadataInfo hiResearchMetadataInfo = this.info;
        Object metadata = this.metadata;
        Object lists = this.lists;
        Object service = this.service;
        PackagingEncrypteInfo[] packagingEncrypteInfoArr = this.infos;
        Object secondary = this.secondary;
        // Kind is set only by the constructor that also filled the fields, so each branch's casts
        // line up with what was stored.
        switch (kind) {
            case 0:
                // Kind 0 expects a MessageDataResponse and passes the stored flag as the last
                // argument.
                return AttatchmentMetaDataService.e((AttatchmentMetaDataService) service, (List[]) lists, (HiResearchBaseMetadata) metadata, hiResearchMetadataInfo, packagingEncrypteInfoArr, (List[]) secondary, (MessageDataResponse) response, needEncrypt);
            default:
                // Kind 1 expects a PackagingEncrypteResp instead; a response of another type
                // throws ClassCastException here.
                return CommonMetadataService.h((CommonMetadataService) service, packagingEncrypteInfoArr, hiResearchMetadataInfo, (String) lists, (String) secondary, (OnMetadataUploadProgressChanged) metadata, (PackagingEncrypteResp) response);
        }
    }

    /**
     * Kind 0 constructor; unlike the other, it takes the encryption flag from the caller.
     */
    public MetadataUploadCallback(AttatchmentMetaDataService attatchmentMetaDataService, List[] listArr, HiResearchBaseMetadata hiResearchBaseMetadata, HiResearchMetadataInfo hiResearchMetadataInfo, PackagingEncrypteInfo[] packagingEncrypteInfoArr, List[] secondaryLists, boolean needEncrypt) {
        this.kind = 0;
        this.service = attatchmentMetaDataService;
        this.lists = listArr;
        this.metadata = hiResearchBaseMetadata;
        this.info = hiResearchMetadataInfo;
        this.infos = packagingEncrypteInfoArr;
        this.secondary = secondaryLists;
        this.needEncrypt = needEncrypt;
    }
}
