/*
 * Uploads files to the research cloud in three ways: already packed files are sent one after
 * another, with each stored result recorded on the caller's info and reported; binary files read
 * from disk are wrapped Base64-encoded as JSON entries of one archive that is zipped and uploaded;
 * and a single packed file is uploaded with an error fallback. The static helpers take the service
 * as their first argument and do the per-step work of the RxJava chains. Arrays of length one
 * carry the packaging info, the packed file and the upload result from one step to a later one. A
 * topic check can also gate reading a JSON file into a given class.
 */
package com.huawei.hiresearch.bridge.service.upload;

import android.content.Context;

import com.huawei.hiresearch.bridge.adapter.UploadProgressListener;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.listeners.OnBinaryUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.dataupload.BinaryCompressResultInfo;
import com.huawei.hiresearch.bridge.model.dataupload.BinaryDataUploadInfo;
import com.huawei.hiresearch.bridge.model.dataupload.DataUploadResultInfo;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.base.MessageDataResponse;
import com.huawei.hiresearch.bridge.model.response.bridge.TopicInfoResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.CompressService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.security.data.Archive;
import com.huawei.hiresearch.common.security.data.JsonArchiveFile;
import com.huawei.hiresearch.common.utli.gson.GsonUtils;

import org.joda.time.DateTime;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import upload.callbacks.DeprecatedResultCallback;
import upload.callbacks.DeprecatedUploadCallback;
import upload.callbacks.UploadCallback;

/**
 * The first upload paths: binary files (packed as one archive whose JSON files hold each file
 * Base64-encoded, or already packed files) and resumable uploads of a packed file.
 */
public class DeprecatedUploadService extends BaseFileUploadService {
    public DeprecatedUploadService(Context context, CommonService commonService, BridgeService bridgeService,
        AuthenticationService authenticationService, DataUploadService dataUploadService,
        CompressService compressService, BridgeConfig bridgeConfig) {
        super(context, commonService, bridgeService, authenticationService, dataUploadService, compressService,
            bridgeConfig);
    }

    /**
     * Uploads files already packed, one after another.
     *
     * @return the info, whose results hold each file's upload result
     */
    public Observable uploadFiles(BinaryCompressResultInfo info, OnBinaryUploadProgressChanged listener) {
        // The list is copied into an array so its length is the fixed total given to the progress
        // listener.
        LocalUploadFileMetadata[] files = info.getFiles().toArray(new LocalUploadFileMetadata[0]);
        // One packaging info built from the metadata name and module with a null version; l reads
        // its fields to build a fresh info per file rather than changing this one.
        PackagingEncrypteInfo[] infos = {info(info.getMetadataName(), null, info.getModule())};
        // Reset before any upload starts, because l appends one entry per stored file and the
        // listener reads the list size as the count done.
        info.setResults(new ArrayList<>());
        // concatMap keeps files and reports in order, and l adds the result before its report
        // emits, so for three files the second successful report gives onProgressChanged(2, 3);
        // toList then waits for every report and the same info is emitted once, and an empty file
        // list emits the info with an empty results list.
        return ((Observable) k(this, files, info, info))
            .concatMap(result -> (ObservableSource) l(this, infos, info, (DataUploadResultResp) result))
            .doOnNext(report -> {
                // Only successful reports move the listener, but the count is the results list
                // size, which also includes failed uploads.
                if (listener != null && isSuccess((HttpMessageResponse) report)) {
                    listener.onProgressChanged(info.getResults().size(), files.length);
                }
            })
            .toList()
            .map(reports -> info)
            .toObservable();
    }

    /** Packs the files into one archive and uploads it; emits its DataUploadResultResp. */
    public Observable uploadFiles(BinaryDataUploadInfo info, OnBinaryUploadProgressChanged listener) {
        // One archive for the project code; each input file becomes one JSON entry in it.
        Archive archive = new Archive(bridgeConfig.getProjectCode());
        try {
            for (String path : info.getFilePaths()) {
                File file = new File(path);
                // LinkedHashMap keeps fileName before content in the written JSON.
                Map<String, String> content = new LinkedHashMap<>();
                content.put("fileName", file.getName());
                // The whole file is read into memory and Base64 grows it by about a third, e.g. 3
                // MB of bytes becomes 4 MB of text.
                content.put("content", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
                // The entry name is the file name plus .json, e.g. a.bin gives a.bin.json, so two
                // inputs with the same file name give the same entry name.
                archive.add(new JsonArchiveFile(file.getName() + ".json", info.getMetadataName(), DEFAULT_VERSION,
                    DateTime.now(), GsonUtils.GSON.toJson(content), info.getModule()));
            }
        } catch (IOException e) {
            // An unreadable file stops everything before zipping: a FALSE response with code "-1"
            // and the exception message is emitted as a normal item, not as an error.
            return Observable.just(new DataUploadResultResp(0, "-1", e.getMessage(), Boolean.FALSE));
        }
        PackagingEncrypteInfo[] infos = {info(info.getMetadataName(), null, info.getModule())};
        // These holders go to the callbacks so a later step can read what an earlier one stored,
        // as g stores the packed file and d the upload result.
        LocalUploadFileMetadata[] files = new LocalUploadFileMetadata[1];
        DataUploadResultResp[] results = new DataUploadResultResp[1];
        // The same results holder is passed to both DeprecatedResultCallback steps, so whatever
        // the flatMap step stores is there when the following map step runs for that item.
        return compressService.compression2Zip(archive, false, null, true)
            .flatMap(new UploadCallback(this, listener, info, infos, files))
            .flatMap(new DeprecatedResultCallback(this, results, 0))
            .map(new DeprecatedResultCallback(this, results, 1));
    }

    public Observable resumableUpload(LocalUploadFileMetadata metadata, UploadProgressListener listener) {
        // An upload error is handed to DeprecatedUploadCallback, and the stream continues with the
        // source it returns instead of ending with the error.
        return uploadFile(metadata, listener)
            .onErrorResumeNext(new DeprecatedUploadCallback(this, 1));
    }

    /**
     * Checks the data type against the topic of fileType, then reads the file as clx.
     *
     * @return a MessageDataResponse with the data, FALSE with the missing fields when the check fails
     */
    public <T> Observable checkUpladDataTyeByMetadata(String filePath, String fileType, Class<T> clx) {
        // The topic is looked up for the device's current language tag, e.g. en-US.
        return bridgeService.getTopicInfo(fileType, Locale.getDefault().toLanguageTag(), false)
            .map(resp -> {
                // The check's status code, code, message and success flag are copied into a
                // MessageDataResponse so data can be attached to it.
                HttpMessageResponse checked = (HttpMessageResponse) c(this, clx, (TopicInfoResp) resp);
                MessageDataResponse data = new MessageDataResponse(checked.getStatusCode(), checked.getCode(),
                    checked.getMessage(), checked.getSuccess());
                if (isSuccess(checked)) {
                    // The file is read only when the check passes, decoded as UTF-8 and parsed as
                    // JSON into clx; a read failure throws inside map and ends the stream with an
                    // error.
                    data.setData(GsonUtils.GSON.fromJson(new String(Files.readAllBytes(new File(filePath).toPath()),
                        StandardCharsets.UTF_8), clx));
                }
                return data;
            });
    }

    /** Checks the class against the topic. */
    public static Object c(DeprecatedUploadService service, Class clx, TopicInfoResp resp) {
        // Delegates to b with null as its third argument.
        return b(service, clx, null, resp);
    }

    /** A packed file: uploads it. */
    public static Object e(DeprecatedUploadService service, UploadFileResp resp) {
        // A failed packing result goes on as a failed response with no upload; otherwise the
        // packed file is uploaded with no progress listener.
        if (!isSuccess(resp)) {
            return Observable.just(failed(resp));
        }
        return service.resumableUpload(resp.getData(), null);
    }

    /** A failed upload as a result flagged FALSE. */
    public static Object j(DeprecatedUploadService service, Throwable t) {
        // Turns any error into an ordinary item with code "-1" and the error's message, so later
        // steps receive a result rather than an error.
        return Observable.just(new DataUploadResultResp(0, "-1", t.getMessage(), Boolean.FALSE));
    }

    /** The packed binary files: uploads the archive; the listener is told once it is stored. */
    public static Object g(DeprecatedUploadService service, OnBinaryUploadProgressChanged listener,
        BinaryDataUploadInfo info, PackagingEncrypteInfo[] infos, LocalUploadFileMetadata[] files, UploadFileResp resp) {
        if (!isSuccess(resp)) {
            return Observable.just(failed(resp));
        }
        // The packed file goes into the shared holder and onto the packaging info, and that info
        // is stored in packaged under the file path.
        files[0] = resp.getData();
        infos[0].setFileMetadata(resp.getData());
        service.packaged.put(resp.getData().getFilePath(), infos[0]);
        // The archive is a single file, so progress is all or nothing: a successful upload reports
        // (1, 1).
        return service.uploadFile(resp.getData(), null).map(result -> {
            if (listener != null && isSuccess((HttpMessageResponse) result)) {
                listener.onProgressChanged(1, 1);
            }
            return result;
        });
    }

    /** Keeps the upload result and reports the file. */
    public static Object d(DeprecatedUploadService service, DataUploadResultResp[] results, DataUploadResultResp resp) {
        // Kept in results[0] so f can return it after the report finishes.
        results[0] = resp;
        return service.report(resp);
    }

    /** The upload result, failed with the report's code when the report failed. */
    public static Object f(DeprecatedUploadService service, DataUploadResultResp[] results, HttpMessageResponse resp) {
        // Combines the upload result kept by d with the report's response.
        return reported(results[0], resp);
    }

    /** Uploads the packed files one after another. */
    public static Object k(DeprecatedUploadService service, LocalUploadFileMetadata[] files, BinaryCompressResultInfo info,
        BinaryCompressResultInfo same) {
        // concatMap uploads one file at a time in array order, each without a progress listener.
        return Observable.fromIterable(Arrays.asList(files)).concatMap(file -> service.uploadFile(file, null));
    }

    /** One packed file is stored: its result goes to the info, and it is reported. */
    public static Object l(DeprecatedUploadService service, PackagingEncrypteInfo[] infos, BinaryCompressResultInfo info,
        DataUploadResultResp resp) {
        DataUploadResultInfo data = resp.getData();
        // A response without data still adds an entry holding only its status code, so the list
        // gets one entry per response.
        info.getResults().add(data != null ? data : new DataUploadResultInfo(null, null, null, resp.getStatusCode()));
        // A fresh info per file with the name, version and module of infos[0].
        PackagingEncrypteInfo fileInfo = info(infos[0].getMetadataName(), infos[0].getVersion(), infos[0].getModule());
        if (data != null) {
            // Metadata is found by equal file paths; with no match the info is reported without
            // metadata, and with several matches the last one wins.
            for (LocalUploadFileMetadata file : info.getFiles()) {
                if (file.getFilePath().equals(data.getFilePath())) {
                    fileInfo.setFileMetadata(file);
                }
            }
        }
        return service.report(fileInfo, resp);
    }
}
