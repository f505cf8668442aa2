/*
 * Uploads a metadata record together with its attachment files, in one of two flows.
 * uploadWithAttachment uploads each attachment in order, sets its object key on the field, packs
 * the record, and hands the upload and report to AttachmentUploadCallback. uploadWithAttachment1
 * starts from attachments that are already packed and runs UploadCallback, then
 * MetadataUploadCallback. The static helpers k, a, o, r, e and m take one step each and pass state
 * through one-element arrays. A failed step becomes a response flagged FALSE that travels down the
 * chain instead of an error.
 */
package com.huawei.hiresearch.bridge.service.upload;

import android.content.Context;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.listeners.OnAttatchmentUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.dataupload.attatchment.AttachmentLocalUploadFileMetadata;
import com.huawei.hiresearch.bridge.model.dataupload.attatchment.AttatchmentCompressResults;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.base.MessageDataResponse;
import com.huawei.hiresearch.bridge.model.response.dataupload.AttatchmentFieldLocalResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AttatchmentFieldsLocalResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.CompressService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.common.model.metadata.AttatchmentFieldLocalInfo;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchMetadataInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import upload.callbacks.AttachmentUploadCallback;
import upload.callbacks.MetadataUploadCallback;
import upload.callbacks.UploadCallback;

/**
 * Uploads a metadata record with its attachments: the attachment files first, as they are, then
 * the record, packed once its attachment fields hold their object keys, whose report names each
 * attachment field with its object key. Emits a
 * DataUploadResultResp of the record; the listener is told after each file.
 */
public class AttatchmentMetaDataService extends BaseFileUploadService {
    /**
     * All services and the config are kept by the base class; this class adds no state.
     */
    public AttatchmentMetaDataService(Context context, CommonService commonService, BridgeService bridgeService,
        AuthenticationService authenticationService, DataUploadService dataUploadService,
        CompressService compressService, BridgeConfig bridgeConfig) {
        super(context, commonService, bridgeService, authenticationService, dataUploadService, compressService,
            bridgeConfig);
    }

    /**
     * Progress counts each successfully stored attachment and then the record, so two attachments
     * give the listener 1 of 3, 2 of 3 and finally 3 of 3.
     */
    public <T extends HiResearchBaseMetadata> Observable uploadWithAttachment(T data, OnAttatchmentUploadProgressChanged listener, boolean needEncrypt) {
        // A null attachment list is treated as empty, so only the record is uploaded and total is
        // 1.
        List<AttatchmentFieldLocalInfo> attachments = data.getAttachments() == null
            ? Collections.emptyList() : data.getAttachments();
        // The info sits in a one-element array so the lambdas and the callback share the same
        // object; its file metadata is filled in after packing.
        PackagingEncrypteInfo[] infos = {info(data)};
        // The counter is shared with Counted, so the record's progress continues from the
        // attachments' count.
        AtomicInteger finished = new AtomicInteger();
        int total = attachments.size() + 1;
        return Observable.fromIterable(attachments)
            .concatMap(field -> {
                AttatchmentFieldLocalResp fieldResp = (AttatchmentFieldLocalResp) new AttatchmentFieldLocalResp().setData(field);
                // k returns a failed field right away when the local file could not be read;
                // otherwise it uploads the file.
                return (ObservableSource) k(this, fieldResp, field, attachmentFile(field));
            })
            .doOnNext(fieldResp -> {
                // Failed attachments do not advance the counter, so the listener may never reach
                // total.
                if (isSuccess((HttpMessageResponse) fieldResp) && listener != null) {
                    listener.onProgressChanged(finished.incrementAndGet(), total);
                }
            })
            .toList()
            .map(list -> fields((List) list))
            .toObservable()
            .flatMap(uploaded -> {
                // The record is packed once its attachment fields hold their object keys.
                if (!isSuccess((HttpMessageResponse) uploaded)) {
                    // A failed attachment skips packing, and the failed response goes on to the
                    // callback unchanged.
                    return Observable.just(uploaded);
                }
                // With a null name and isQuestion false, the record is packed as a new
                // "data_<uuid>.zip", after the fields hold their object keys.
                return compressService.compression2Zip(archive(Collections.singletonList(data), infos[0]), false, null, needEncrypt)
                    .map(packed -> {
                        UploadFileResp resp = (UploadFileResp) packed;
                        // A packing failure replaces the fields response with a FALSE one that
                        // carries the packing error's status, code and message.
                        if (!isSuccess(resp)) {
                            return new AttatchmentFieldsLocalResp(resp.getStatusCode(), resp.getCode(),
                                resp.getMessage(), Boolean.FALSE);
                        }
                        // The packed file's metadata is stored on the shared info so the callback
                        // can upload it.
                        infos[0].setFileMetadata(resp.getData());
                        return uploaded;
                    });
            })
            .flatMap(new AttachmentUploadCallback(this, infos, new Counted(listener, finished, total), needEncrypt));
    }

    /**
     * The attachments arrive already packed in results; the two lists are wrapped in arrays so
     * both callbacks share them.
     */
    public <T extends HiResearchBaseMetadata> Observable uploadWithAttachment1(T data, AttatchmentCompressResults results, OnAttatchmentUploadProgressChanged listener, boolean needEncrypt) {
        List[] uploaded = {new ArrayList()};
        List[] fields = {new ArrayList()};
        PackagingEncrypteInfo[] infos = {info(data)};
        return Observable.just(new MessageDataResponse().setData(results.getAttachments()))
            .flatMap(new UploadCallback(this, uploaded, data, fields, new AttatchmentCompressResults[] {results}))
            .flatMap(new MetadataUploadCallback(this, uploaded, data, null, infos, fields, needEncrypt))
            .doOnNext(result -> {
                if (listener != null && isSuccess((HttpMessageResponse) result)) {
                    // The listener is told only once, at the end, as n+1 of n+1, where n is the
                    // size of uploaded; with two stored files it hears 3 of 3.
                    listener.onProgressChanged(uploaded[0].size() + 1, uploaded[0].size() + 1);
                }
            });
    }

    /** The listener of the record's upload: told with the count of the attachments before it. */
    private static final class Counted implements OnAttatchmentUploadProgressChanged {
        private final OnAttatchmentUploadProgressChanged listener;

        private final AtomicInteger finished;

        private final int total;

        /**
         * Wraps the caller's listener, which may be null; the counter and total come from
         * uploadWithAttachment.
         */
        Counted(OnAttatchmentUploadProgressChanged listener, AtomicInteger finished, int total) {
            this.listener = listener;
            this.finished = finished;
            this.total = total;
        }

        @Override
        public void onProgressChanged(int done, int all) {
            // The counts passed in are ignored and the shared counter is advanced instead, so
            // after two attachments the record reports 3 of 3.
            if (listener != null) {
                listener.onProgressChanged(finished.incrementAndGet(), total);
            }
        }
    }

    /**
     * A file that cannot be read becomes a FALSE response with status 0 and code "-1", which k
     * turns into a failed field.
     */
    private static UploadFileResp attachmentFile(AttatchmentFieldLocalInfo field) {
        try {
            return (UploadFileResp) new UploadFileResp().setData(CommonMetadataService.localFile(field.getFilePath()));
        } catch (IOException e) {
            return new UploadFileResp(0, "-1", e.getMessage(), Boolean.FALSE);
        }
    }

    /** The uploaded fields; FALSE with the first failure's code when one failed. */
    private static AttatchmentFieldsLocalResp fields(List fieldResps) {
        // The fields are gathered in order, but the first failure stops the loop. With three
        // responses and the second failed, the result carries the second's status, code and
        // message. An empty list gives success with no fields.
        List<AttatchmentFieldLocalInfo> fields = new ArrayList<>();
        for (Object item : fieldResps) {
            AttatchmentFieldLocalResp fieldResp = (AttatchmentFieldLocalResp) item;
            if (!isSuccess(fieldResp)) {
                return new AttatchmentFieldsLocalResp(fieldResp.getStatusCode(), fieldResp.getCode(),
                    fieldResp.getMessage(), Boolean.FALSE);
            }
            fields.add(fieldResp.getData());
        }
        return (AttatchmentFieldsLocalResp) new AttatchmentFieldsLocalResp().setData(fields);
    }

    /** Uploads the packed record and reports it with its attachment fields. */
    private static ObservableSource uploadRecord(AttatchmentMetaDataService service, PackagingEncrypteInfo info,
        List<AttatchmentFieldLocalInfo> fields, OnAttatchmentUploadProgressChanged listener) {
        // The fields are set on the info before the upload, so the report sent afterwards includes
        // them.
        info.setAttachments(fields);
        // The upload result is kept here so that the later map step can pair it with the report's
        // response.
        DataUploadResultResp[] results = new DataUploadResultResp[1];
        return service.uploadFile(info.getFileMetadata(), null)
            .flatMap(result -> {
                results[0] = (DataUploadResultResp) result;
                return service.report(info, results[0]);
            })
            .map(report -> {
                Object result = m(service, results, (HttpMessageResponse) report);
                if (listener != null && isSuccess((HttpMessageResponse) result)) {
                    // Reports 1 of 1; when the listener is Counted, that pair is ignored and the
                    // shared count is used.
                    listener.onProgressChanged(1, 1);
                }
                return result;
            });
    }

    /** The attachments are stored: uploads the record. */
    public static Object o(AttatchmentMetaDataService service, PackagingEncrypteInfo[] infos,
        OnAttatchmentUploadProgressChanged listener, boolean needEncrypt, AttatchmentFieldsLocalResp resp) {
        // A failed attachment step ends the flow without uploading the record.
        if (!isSuccess(resp)) {
            return Observable.just(failed(resp));
        }
        return uploadRecord(service, infos[0], resp.getData(), listener);
    }

    /** The record's upload result, failed with the report's code when the report failed. */
    public static Object m(AttatchmentMetaDataService service, DataUploadResultResp[] results, HttpMessageResponse resp) {
        // Passes the stored upload result and the report's response to reported.
        return reported(results[0], resp);
    }

    /** Uploads one attachment file. */
    public static Object k(AttatchmentMetaDataService service, AttatchmentFieldLocalResp fieldResp,
        AttatchmentFieldLocalInfo field, UploadFileResp resp) {
        // A local read failure turns into a failed field response without any upload.
        if (!isSuccess(resp)) {
            return Observable.just(new AttatchmentFieldLocalResp(resp.getStatusCode(), resp.getCode(), resp.getMessage(),
                Boolean.FALSE));
        }
        // a needs a list to record the stored file, so this attachment gets its own list.
        List[] uploaded = {new ArrayList()};
        return service.uploadFile(resp.getData(), null).map(result -> {
            Object fieldResult = a(field, uploaded, (DataUploadResultResp) result);
            // The outcome is copied onto the original response, whose data is the same field
            // object on which a set the object key.
            fieldResp.setSuccess(((HttpMessageResponse) fieldResult).getSuccess());
            fieldResp.setCode(((HttpMessageResponse) fieldResult).getCode());
            fieldResp.setMessage(((HttpMessageResponse) fieldResult).getMessage());
            return fieldResp;
        });
    }

    /** An attachment file is stored: the field takes its object key. */
    public static Object a(AttatchmentFieldLocalInfo field, List[] uploaded, DataUploadResultResp resp) {
        // Success needs both the TRUE flag and code "0"; a success flagged with any other code
        // counts as a failure.
        if (!isSuccess(resp) || !"0".equals(resp.getCode())) {
            return new AttatchmentFieldLocalResp(resp.getStatusCode(), resp.getCode(), resp.getMessage(), Boolean.FALSE);
        }
        // The object key stored here is what the record's attachment field carries when the record
        // is packed.
        field.setObjectKey(resp.getData().getObjectKey());
        uploaded[0].add(resp.getData());
        return new AttatchmentFieldLocalResp().setData(field);
    }

    /** Uploads the already packed attachments; the fields take their object keys. */
    public static Object r(AttatchmentMetaDataService service, List[] uploaded, HiResearchBaseMetadata data,
        List[] fields, AttatchmentCompressResults[] results, MessageDataResponse resp) {
        // Each packed file is uploaded in order, and concatMap keeps the fields in the files'
        // order.
        List<AttachmentLocalUploadFileMetadata> files = (List<AttachmentLocalUploadFileMetadata>) resp.getData();
        return Observable.fromIterable(files)
            .concatMap(file -> service.uploadFile(file, null).map(result -> {
                // A new field is built from the file's field name and path, and it is added to
                // fields[0] whether or not the upload succeeded.
                AttatchmentFieldLocalInfo field = new AttatchmentFieldLocalInfo();
                field.setFieldName(file.getFieldName());
                field.setFilePath(file.getFilePath());
                Object fieldResult = a(field, uploaded, (DataUploadResultResp) result);
                fields[0].add(field);
                return fieldResult;
            }))
            .toList()
            .map(fieldResults -> {
                // The overall result is re-wrapped as a MessageDataResponse with the same status,
                // code, message, flag and field list.
                AttatchmentFieldsLocalResp all = fields((List) fieldResults);
                MessageDataResponse done = new MessageDataResponse(all.getStatusCode(), all.getCode(), all.getMessage(),
                    all.getSuccess());
                done.setData(all.getData());
                return done;
            })
            .toObservable();
    }

    /** The packed attachments are stored: packs and uploads the record. */
    public static Object e(AttatchmentMetaDataService service, List[] uploaded, HiResearchBaseMetadata data,
        HiResearchMetadataInfo info, PackagingEncrypteInfo[] infos, List[] fields, MessageDataResponse resp,
        boolean needEncrypt) {
        // Failed attachment uploads stop the flow before the record is packed.
        if (!isSuccess(resp)) {
            return Observable.just(failed(resp));
        }
        // The record is packed as a new "data_<uuid>.zip", with encryption when needEncrypt is
        // set.
        return service.compressService.compression2Zip(service.archive(Collections.singletonList(data), infos[0]),
                false, null, needEncrypt)
            .flatMap(packed -> {
                UploadFileResp file = (UploadFileResp) packed;
                if (!isSuccess(file)) {
                    return Observable.just(failed(file));
                }
                infos[0].setFileMetadata(file.getData());
                // The record is uploaded without a listener; uploadWithAttachment1 tells its own
                // listener after this step.
                return uploadRecord(service, infos[0], (List<AttatchmentFieldLocalInfo>) fields[0], null);
            });
    }
}
