package com.huawei.hiresearch.bridge.service.upload;

import android.content.Context;

import com.huawei.hiresearch.bridge.adapter.DataAdapter;
import com.huawei.hiresearch.bridge.adapter.UploadProgressListener;
import com.huawei.hiresearch.bridge.adapter.hw.HWDataAdapterImpl;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.model.dataupload.DataUploadResultInfo;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.bridge.TopicInfoResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AssumedResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.CompressService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchMetadataInfo;
import com.huawei.hiresearch.common.security.data.Archive;
import com.huawei.hiresearch.common.security.data.JsonArchiveFile;
import com.huawei.hiresearch.common.utli.gson.GsonUtils;

import org.joda.time.DateTime;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * The steps every upload shares. A file is packed (zipped and encrypted) by the CompressService,
 * announced to the research cloud, which hands out an upload target, PUT there through the data
 * adapter, and reported with the metadata it is uploaded under. A failed step gives a response
 * flagged FALSE that the later steps pass on.
 */
public class BaseFileUploadService {
    public static final String TAG = "BaseFileUploadService";

    /** The version of metadata that names none. */
    public static final String DEFAULT_VERSION = "1";

    public final Context context;

    public final CommonService commonService;

    public final BridgeService bridgeService;

    public final AuthenticationService authenticationService;

    public final DataUploadService dataUploadService;

    public final CompressService compressService;

    public final BridgeConfig bridgeConfig;

    public final DataAdapter dataAdapter;

    /** The packaging info of each packed file being uploaded, by its path, until it is reported. */
    public final Map<String, PackagingEncrypteInfo> packaged = new ConcurrentHashMap<>();

    public BaseFileUploadService(Context context, CommonService commonService, BridgeService bridgeService,
        AuthenticationService authenticationService, DataUploadService dataUploadService,
        CompressService compressService, BridgeConfig bridgeConfig) {
        this.context = context;
        this.commonService = commonService;
        this.bridgeService = bridgeService;
        this.authenticationService = authenticationService;
        this.dataUploadService = dataUploadService;
        this.compressService = compressService;
        this.bridgeConfig = bridgeConfig;
        this.dataAdapter = new HWDataAdapterImpl(bridgeConfig);
    }

    /**
     * An archive of the beans as JSON files "metadataName_i.json", under the packaging info's metadata.
     */
    public Archive archive(List<?> beans, PackagingEncrypteInfo info) {
        Archive archive = new Archive(bridgeConfig.getProjectCode());
        for (int i = 0; i < beans.size(); i++) {
            archive.add(new JsonArchiveFile(info.getMetadataName() + "_" + i + ".json", info.getMetadataName(),
                info.getVersion(), DateTime.now(), GsonUtils.GSON.toJson(beans.get(i)), info.getModule()));
        }
        return archive;
    }

    /** The packaging info of a record before it is packed: its metadata name, version and module. */
    public static PackagingEncrypteInfo info(String metadataName, String version, String module) {
        PackagingEncrypteInfo info = new PackagingEncrypteInfo();
        info.setMetadataName(metadataName);
        info.setVersion(version == null ? DEFAULT_VERSION : version);
        info.setModule(module);
        return info;
    }

    /** The packaging info of a metadata bean; its metadata name defaults to its class name. */
    public static PackagingEncrypteInfo info(Object data) {
        if (data instanceof HiResearchBaseMetadata) {
            HiResearchBaseMetadata metadata = (HiResearchBaseMetadata) data;
            String name = metadata.getMetadataName() != null ? metadata.getMetadataName() : data.getClass().getSimpleName();
            return info(name, metadata.getVersion(), metadata.getModule());
        }
        return info(data.getClass().getSimpleName(), null, null);
    }

    /** Announces the file and PUTs it to the upload target. */
    public Observable uploadFile(LocalUploadFileMetadata metadata, UploadProgressListener listener) {
        return dataUploadService.assume(metadata).flatMap(resp -> a(this, metadata, listener, resp));
    }

    /** Reports the uploaded file with the packaging info kept for it. */
    public Observable report(DataUploadResultResp result) {
        PackagingEncrypteInfo info = isSuccess(result) ? packaged.get(result.getData().getFilePath()) : null;
        return report(info == null ? info(null, null, null) : info, result);
    }

    /**
     * Reports the uploaded file of info with its metadata; a failed upload is passed on as a failed
     * report.
     */
    public Observable report(PackagingEncrypteInfo info, DataUploadResultResp result) {
        if (!isSuccess(result)) {
            return Observable.just(new HttpMessageResponse(result.getStatusCode(), result.getCode(), result.getMessage(),
                Boolean.FALSE));
        }
        packaged.remove(result.getData().getFilePath());
        info.setUploadId(result.getData().getUploadId());
        info.setObjectKey(result.getData().getObjectKey());
        LocalUploadFileMetadata file = info.getFileMetadata() != null ? info.getFileMetadata() : new LocalUploadFileMetadata();
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("metadataName", info.getMetadataName());
        report.put("version", info.getVersion());
        report.put("module", info.getModule());
        report.put("objectKey", info.getObjectKey());
        report.put("fileName", file.getFileName());
        report.put("sha256", file.getSha256());
        report.put("ivParameter", file.getIvParameter());
        report.put("encryptedSecret", file.getEncryptedSecret());
        report.put("attachments", info.getAttachments());
        return dataUploadService.complete(info.getUploadId(), report);
    }

    /** The upload result, failed with the report's code when the report failed. */
    public static DataUploadResultResp reported(DataUploadResultResp result, HttpMessageResponse report) {
        if (result == null) {
            return new DataUploadResultResp(report.getStatusCode(), report.getCode(), report.getMessage(), Boolean.FALSE);
        }
        if (isSuccess(result) && !isSuccess(report)) {
            result.setStatusCode(report.getStatusCode());
            result.setCode(report.getCode());
            result.setMessage(report.getMessage());
            result.setSuccess(Boolean.FALSE);
        }
        return result;
    }

    /** A failed upload result with the status, code and message of the failed step. */
    public static DataUploadResultResp failed(HttpMessageResponse resp) {
        return new DataUploadResultResp(resp.getStatusCode(), resp.getCode(), resp.getMessage(), Boolean.FALSE);
    }

    public static boolean isSuccess(HttpMessageResponse resp) {
        return resp != null && Boolean.TRUE.equals(resp.getSuccess());
    }

    /**
     * Aborts the upload with the id: the research cloud drops its target and refuses its file.
     *
     * @return whether the research cloud knew the upload and aborted it
     */
    public Observable<Boolean> abort(String id) {
        return dataUploadService.abort(id).map(BaseFileUploadService::isSuccess);
    }

    /**
     * With the upload target, PUTs the file through the data adapter; the listener is told the
     * whole length once the file is stored.
     */
    public static ObservableSource a(BaseFileUploadService service, LocalUploadFileMetadata metadata,
        UploadProgressListener listener, AssumedResp resp) {
        if (!isSuccess(resp)) {
            return Observable.just(failed(resp));
        }
        metadata.setUploadId(resp.getData().getUploadId());
        return service.dataAdapter.resumableUpload(metadata, resp.getData(), listener).map(result -> {
            DataUploadResultResp uploaded = (DataUploadResultResp) result;
            if (listener != null && "0".equals(uploaded.getCode())) {
                listener.onProgress(metadata.getLength(), metadata.getLength());
            }
            return uploaded;
        });
    }

    /**
     * Checks data against the topic of its metadata: each topic's "name" must be a field of the
     * class (when a class is given).
     *
     * @return an HttpMessageResponse flagged FALSE, with the missing fields, when the check fails
     */
    public static Object b(BaseFileUploadService service, Class clx, HiResearchMetadataInfo info, TopicInfoResp resp) {
        if (!isSuccess(resp) || resp.getData() == null) {
            return new HttpMessageResponse(resp.getStatusCode(), resp.getCode(), resp.getMessage(), Boolean.FALSE);
        }
        List<String> missing = new ArrayList<>();
        if (clx != null && resp.getData().getTopics() != null) {
            for (Map<String, Object> topic : resp.getData().getTopics()) {
                Object name = topic.get("name");
                if (name != null && !hasField(clx, name.toString())) {
                    missing.add(name.toString());
                }
            }
        }
        if (!missing.isEmpty()) {
            return new HttpMessageResponse(0, "-1", "fields missing: " + missing, Boolean.FALSE);
        }
        return new HttpMessageResponse("0", resp.getData().getIdentifier(), Boolean.TRUE);
    }

    private static boolean hasField(Class clx, String name) {
        for (Class c = clx; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The result info of an upload, or null. */
    public static DataUploadResultInfo data(DataUploadResultResp resp) {
        return resp == null ? null : resp.getData();
    }
}
