/*
 * Binds the arguments of one of four upload steps so an RxJava stream can finish the step when the
 * response arrives. Each of the four constructors fixes kind (0 to 3) and spreads its arguments
 * across the same four Object slots, in a different order per kind. apply reads kind and casts
 * each slot back to the type that branch's static method expects. The service is stored as
 * BaseFileUploadService and cast to AttatchmentMetaDataService, CommonMetadataService or
 * DeprecatedUploadService depending on kind.
 */
package upload.callbacks;

import com.huawei.hiresearch.bridge.listeners.OnBinaryUploadProgressChanged;
import com.huawei.hiresearch.bridge.listeners.OnMetadataUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.dataupload.BinaryDataUploadInfo;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.dataupload.attatchment.AttatchmentCompressResults;
import com.huawei.hiresearch.bridge.model.response.base.MessageDataResponse;
import com.huawei.hiresearch.bridge.model.response.dataupload.PackagingEncrypteResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.service.upload.AttatchmentMetaDataService;
import com.huawei.hiresearch.bridge.service.upload.BaseFileUploadService;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;
import com.huawei.hiresearch.bridge.service.upload.DeprecatedUploadService;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;

import java.util.List;

public final class UploadCallback implements io.reactivex.functions.Function {
    public final int kind;
    /**
     * Common supertype of the three services; each branch of apply casts it to the one its
     * constructor took.
     */
    public final BaseFileUploadService service;
    /**
     * The four Object slots carry different values per kind: the progress listener sits in
     * metadata for kind 1, in results for kind 2, and a binary listener sits in lists for kind 3.
     * Constructors and branches of apply must be edited together.
     */
    public final Object lists;
    public final Object metadata;
    public final Object extras;
    public final Object results;

    public UploadCallback(AttatchmentMetaDataService attatchmentMetaDataService, List[] listArr, HiResearchBaseMetadata hiResearchBaseMetadata, List[] extraLists, AttatchmentCompressResults[] attatchmentCompressResultsArr) {
        this.kind = 0;
        this.service = attatchmentMetaDataService;
        this.lists = listArr;
        this.metadata = hiResearchBaseMetadata;
        this.extras = extraLists;
        this.results = attatchmentCompressResultsArr;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object response) {
        int kind = this.kind;
        Object metadata = this.metadata;
        Object lists = this.lists;
        Object service = this.service;
        Object results = this.results;
        Object extras = this.extras;
        switch (kind) {
            case 0:
                return AttatchmentMetaDataService.r((AttatchmentMetaDataService) service, (List[]) lists, (HiResearchBaseMetadata) metadata, (List[]) extras, (AttatchmentCompressResults[]) results, (MessageDataResponse) response);
            case 1:
                // Kind 1 keeps a single List in results, where kind 2 keeps a second List array in
                // extras.
                return CommonMetadataService.x((CommonMetadataService) service, (PackagingEncrypteInfo[]) extras, (OnMetadataUploadProgressChanged) metadata, (List[]) lists, (List) results, (PackagingEncrypteResp) response);
            case 2:
                // Here the info array comes from metadata and the listener from results, the
                // reverse of kind 1.
                return CommonMetadataService.o((CommonMetadataService) service, (PackagingEncrypteInfo[]) metadata, (OnMetadataUploadProgressChanged) results, (List[]) lists, (List[]) extras, (PackagingEncrypteResp) response);
            default:
                // Only kind 3 reaches this branch, since no constructor sets any other value.
                return DeprecatedUploadService.g((DeprecatedUploadService) service, (OnBinaryUploadProgressChanged) lists, (BinaryDataUploadInfo) extras, (PackagingEncrypteInfo[]) metadata, (LocalUploadFileMetadata[]) results, (UploadFileResp) response);
        }
    }

    /**
     * Kind 1 constructor: info array to extras, listener to metadata, single List to results.
     */
    public UploadCallback(CommonMetadataService commonMetadataService, PackagingEncrypteInfo[] packagingEncrypteInfoArr, OnMetadataUploadProgressChanged onMetadataUploadProgressChanged, List[] listArr, List list) {
        this.kind = 1;
        this.service = commonMetadataService;
        this.extras = packagingEncrypteInfoArr;
        this.metadata = onMetadataUploadProgressChanged;
        this.lists = listArr;
        this.results = list;
    }

    /**
     * Kind 2 constructor: same parameter types up to the last, but the info array goes to metadata
     * and the listener to results; overload resolution picks it over kind 1 only when the last
     * argument is a List array.
     */
    public UploadCallback(CommonMetadataService commonMetadataService, PackagingEncrypteInfo[] packagingEncrypteInfoArr, OnMetadataUploadProgressChanged onMetadataUploadProgressChanged, List[] listArr, List[] extraLists) {
        this.kind = 2;
        this.service = commonMetadataService;
        this.metadata = packagingEncrypteInfoArr;
        this.results = onMetadataUploadProgressChanged;
        this.lists = listArr;
        this.extras = extraLists;
    }

    /**
     * Kind 3 constructor for DeprecatedUploadService; here lists holds a listener rather than
     * lists.
     */
    public UploadCallback(DeprecatedUploadService deprecatedUploadService, OnBinaryUploadProgressChanged onBinaryUploadProgressChanged, BinaryDataUploadInfo binaryDataUploadInfo, PackagingEncrypteInfo[] packagingEncrypteInfoArr, LocalUploadFileMetadata[] localUploadFileMetadataArr) {
        this.kind = 3;
        this.service = deprecatedUploadService;
        this.lists = onBinaryUploadProgressChanged;
        this.extras = binaryDataUploadInfo;
        this.metadata = packagingEncrypteInfoArr;
        this.results = localUploadFileMetadataArr;
    }
}
