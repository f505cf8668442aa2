/*
 * Uploads a batch of metadata records together with their attachment files and emits one
 * AttachmentBatchUploadResp. Every attachment is hashed, then uploaded one at a time in record
 * order. The object keys that come back are written into the records' attachment fields. The
 * records are then packed into one file, uploaded and reported. Two pieces of state carry data
 * between the reactive stages: the results list shared by one call's stages, and pendingRecords,
 * which holds each batch's records from the step that assigns object keys until the packing step.
 */
package com.huawei.hiresearch.bridge.service.upload;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.model.dataupload.DataUploadResultInfo;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.dataupload.attatchment.AttachmentLocalUploadFileMetadata;
import com.huawei.hiresearch.bridge.model.response.dataupload.AttachmentBatchUploadResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AttachmentsResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.CompressService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.model.metadata.AttatchmentFieldLocalInfo;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import upload.callbacks.BatchAttachmentCallback;

/**
 * Uploads a batch of metadata records with their attachments: every attachment file first, then
 * the records (which name their attachments' object keys) packed as one file. Emits an
 * AttachmentBatchUploadResp with the result of each attachment and, last, of the records' file.
 */
public class BatchUploadAttachmentService extends BaseFileUploadService {
    /** The records whose attachments were just uploaded, under the response of that step, until they are packed. */
    private final Map<AttachmentBatchUploadResp, List> pendingRecords =
        Collections.synchronizedMap(new IdentityHashMap<>());

    public BatchUploadAttachmentService(CommonService commonService, BridgeService bridgeService,
        AuthenticationService authenticationService, DataUploadService dataUploadService,
        CompressService compressService, BridgeConfig bridgeConfig) {
        super(bridgeConfig.getApplicationContext(), commonService, bridgeService, authenticationService,
            dataUploadService, compressService, bridgeConfig);
    }

    /**
     * Attachment metadata is built in record order and then field order, and that order is what
     * the key assignment in e relies on.
     */
    public <T extends HiResearchBaseMetadata> Observable batchUploadWithAttachment(List<T> data) {
        List<AttachmentLocalUploadFileMetadata> files = new ArrayList<>();
        try {
            for (T item : data) {
                // A record without attachments adds no files here, but it is still packed with the
                // others later.
                if (item.getAttachments() == null) {
                    continue;
                }
                for (AttatchmentFieldLocalInfo field : item.getAttachments()) {
                    // A missing or unreadable attachment throws IOException here, so the whole
                    // batch fails before anything is uploaded.
                    LocalUploadFileMetadata local = CommonMetadataService.localFile(field.getFilePath());
                    AttachmentLocalUploadFileMetadata file = new AttachmentLocalUploadFileMetadata();
                    file.setName(local.getName());
                    file.setFilePath(local.getFilePath());
                    file.setFileName(local.getFileName());
                    file.setLength(local.getLength());
                    file.setSha256(local.getSha256());
                    file.setContentType(local.getContentType());
                    file.setFieldName(field.getFieldName());
                    files.add(file);
                }
            }
        } catch (IOException e) {
            return Observable.just(new AttachmentBatchUploadResp(0, "-1", e.getMessage(), Boolean.FALSE));
        }
        // The stages of this call share this list: e fills it with the attachments' results, and j
        // appends the records' result after them.
        ArrayList results = new ArrayList();
        String metadataName = data.isEmpty() ? null : info(data.get(0)).getMetadataName();
        // concatMap uploads the attachments strictly one after another and keeps their order, and
        // toList waits until every one has finished before the records are handled.
        return ((Observable) d(this, null, (AttachmentsResp) new AttachmentsResp().setData(files)))
            .concatMap(file -> (ObservableSource) g(this, metadataName, (AttachmentLocalUploadFileMetadata) file))
            .map(new BatchAttachmentCallback(this, 1))
            .toList()
            .toObservable()
            .flatMap(uploaded -> (ObservableSource) e(this, data, results, (List) uploaded))
            .flatMap(new BatchAttachmentCallback(this, 0))
            .flatMap(new BatchAttachmentCallback(this, 2))
            .map(resp -> j(this, results, (AttachmentBatchUploadResp) resp));
    }

    /** The packed attachments, one at a time. */
    public static Object d(BatchUploadAttachmentService service, LocalUploadFileMetadata records, AttachmentsResp resp) {
        // Emits each attachment's metadata in list order; an empty list emits nothing, which still
        // yields one empty list after toList.
        return Observable.fromIterable(resp.getData());
    }

    /** Uploads one attachment file. */
    public static Object g(BatchUploadAttachmentService service, String metadataName,
        AttachmentLocalUploadFileMetadata file) {
        // No progress listener is passed, so attachment uploads report no progress.
        return service.uploadFile(file, null);
    }

    /** The result of one attachment upload (status 0 when it got no target). */
    public static Object h(BatchUploadAttachmentService service, DataUploadResultResp resp) {
        // A response without data still produces an entry that carries its status code, so the
        // failure shows up when results are matched to fields.
        if (resp.getData() != null) {
            return resp.getData();
        }
        return new DataUploadResultInfo(null, null, null, resp.getStatusCode());
    }

    /**
     * The attachments are uploaded: each record's fields take their object keys, in order.
     *
     * @return an AttachmentBatchUploadResp with the attachments' results, FALSE when one failed
     */
    public static Object e(BatchUploadAttachmentService service, List data, ArrayList results, List uploaded) {
        // The attachments' results go into the shared list first, so they come before the records'
        // result in the final response.
        results.addAll(uploaded);
        int index = 0;
        boolean failed = false;
        for (Object item : data) {
            List<AttatchmentFieldLocalInfo> fields = ((HiResearchBaseMetadata) item).getAttachments();
            if (fields == null) {
                continue;
            }
            for (AttatchmentFieldLocalInfo field : fields) {
                // Results are consumed in the order the files were built. For example, with record
                // A having two attachments, B none and C one, entries 0 and 1 go to A's fields and
                // entry 2 goes to C's field.
                DataUploadResultInfo result = (DataUploadResultInfo) uploaded.get(index++);
                // Any status other than 200 fails the batch, but the remaining fields still
                // receive their object keys.
                failed |= result.getStatusCode() != 200;
                field.setObjectKey(result.getObjectKey());
            }
        }
        AttachmentBatchUploadResp resp = failed
            ? new AttachmentBatchUploadResp(0, "-1", "attachment upload failed", Boolean.FALSE)
            : new AttachmentBatchUploadResp();
        // A copy is stored, so j appending to the shared list later does not change this
        // response's data.
        resp.setData(new ArrayList<>(results));
        // The map compares keys by identity, so the records are found again only through this
        // exact response object.
        service.pendingRecords.put(resp, data);
        return Observable.just(resp);
    }

    /** The attachments are stored: packs the records as one file. */
    public static Object i(BatchUploadAttachmentService service, AttachmentBatchUploadResp resp) {
        // The entry is removed before the success check, so a failed batch leaves nothing behind
        // in the map.
        List records = service.pendingRecords.remove(resp);
        if (!isSuccess(resp)) {
            return Observable.just(new UploadFileResp(resp.getStatusCode(), resp.getCode(), resp.getMessage(), Boolean.FALSE));
        }
        // An empty input list reaches this point with no attachments, and it ends here as a
        // failure.
        if (records.isEmpty()) {
            return Observable.just(new UploadFileResp(0, "-1", "no records to upload", Boolean.FALSE));
        }
        // Every record is archived under the first record's metadata name, version and module.
        PackagingEncrypteInfo info = info(records.get(0));
        return service.compressService.compression2Zip(service.archive(records, info), false, null, true).map(packed -> {
                UploadFileResp file = (UploadFileResp) packed;
                if (isSuccess(file)) {
                    info.setFileMetadata(file.getData());
                    // Registering the info under the packed file's path is what lets
                    // report(result) find the metadata once the upload returns.
                    service.packaged.put(file.getData().getFilePath(), info);
                }
                return file;
            });
    }

    /** Uploads and reports the records' file. */
    public static Object c(BatchUploadAttachmentService service, UploadFileResp resp) {
        if (!isSuccess(resp)) {
            return Observable.just(new AttachmentBatchUploadResp(resp.getStatusCode(), resp.getCode(), resp.getMessage(),
                Boolean.FALSE));
        }
        // This one-slot holder keeps the upload result while the report step emits only an
        // HttpMessageResponse.
        DataUploadResultResp[] results = new DataUploadResultResp[1];
        return service.uploadFile(resp.getData(), null)
            .flatMap(result -> {
                results[0] = (DataUploadResultResp) result;
                // A failed upload comes back from report as a FALSE response that carries the
                // upload's own code.
                return service.report(results[0]);
            })
            .map(report -> {
                // If the upload succeeded but the report failed, the result takes the report's
                // status, code and message.
                DataUploadResultResp result = reported(results[0], (com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse) report);
                AttachmentBatchUploadResp batch = new AttachmentBatchUploadResp(result.getStatusCode(), result.getCode(),
                    result.getMessage(), result.getSuccess());
                List<DataUploadResultInfo> list = new ArrayList<>();
                list.add(result.getData());
                batch.setData(list);
                return batch;
            });
    }

    /** All results: the attachments', then the records'. */
    public static Object j(BatchUploadAttachmentService service, List results, AttachmentBatchUploadResp resp) {
        // For example, two attachments plus the records' file give three entries: the attachments'
        // two, then the records' one.
        results.addAll(resp.getData() == null ? new ArrayList<>() : resp.getData());
        resp.setData(new ArrayList<>(results));
        return resp;
    }
}
