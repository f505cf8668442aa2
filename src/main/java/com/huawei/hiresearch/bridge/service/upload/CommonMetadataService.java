/*
 * Uploads single metadata records, lists of records, JSON archive files, examination reports and
 * sensor data. Each upload packs its records into an archive through the compress service, uploads
 * the packed file and then reports it. Stages of one call share state through one-slot arrays:
 * infos holds the packaging info that later stages read or replace, and results keeps the upload
 * result so the final stage can merge it with the report's outcome. uploadPacked registers the
 * packaging info in the packaged map before the upload, and a successful report removes it. A
 * failed step yields a FALSE response that the following steps pass on.
 */
package com.huawei.hiresearch.bridge.service.upload;

import android.content.Context;

import com.huawei.hiresearch.bridge.adapter.UploadProgressListener;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.listeners.OnMetadataUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.dataupload.DataUploadResultInfo;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.response.base.HttpMessageResponse;
import com.huawei.hiresearch.bridge.model.response.base.MessageDataResponse;
import com.huawei.hiresearch.bridge.model.response.bridge.TopicInfoResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AssumedInfoResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AssumedResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.PackagingEncrypteResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.CompressService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.model.base.SensorData;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchMetadataInfo;
import com.huawei.hiresearch.common.model.metadata.health.ExaminationReport;
import com.huawei.hiresearch.common.security.data.Archive;
import com.huawei.hiresearch.common.security.data.JsonArchiveFile;
import com.huawei.hiresearch.common.security.data.UploadClient;
import com.huawei.hiresearch.common.utli.gson.GsonUtils;

import org.joda.time.DateTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import n5.HashEncoder;
import upload.callbacks.DataUploadResultCallback;
import upload.callbacks.HttpResponseCallback;
import upload.callbacks.ListCallback;
import upload.callbacks.MessageDataCallback;
import upload.callbacks.MetadataInfoCallback;
import upload.callbacks.MetadataUploadCallback;
import upload.callbacks.ProgressCallback;
import upload.callbacks.UploadCallback;
import upload.callbacks.UploadFileCallback;

/**
 * Uploads metadata, sensor data, archive files and reports. Each upload packs its records into
 * one file (see BaseFileUploadService), uploads and reports it, and emits a DataUploadResultResp:
 * flagged TRUE with the object key once the research cloud holds the file, FALSE with the code of
 * the step that failed. The progress listener is told after each uploaded file.
 */
public class CommonMetadataService extends BaseFileUploadService {
    /** The metadata name of sensor data uploads. */
    public static final String SENSOR_DATA = "sensorData";

    /** The module of sensor data uploads. */
    public static final String SENSOR_MODULE = "sportHealth";

    /** The metadata name of a report's record. */
    public static final String REPORT = "examinationReport";

    public CommonMetadataService(Context context, CommonService commonService, BridgeService bridgeService,
        AuthenticationService authenticationService, DataUploadService dataUploadService,
        CompressService compressService, BridgeConfig bridgeConfig) {
        super(context, commonService, bridgeService, authenticationService, dataUploadService, compressService,
            bridgeConfig);
    }

    /**
     * The record's own packaging info goes into a one-slot array, so every stage handed the array
     * reads the same and any replaced value.
     */
    public <T extends HiResearchBaseMetadata> Observable upload(T data, OnMetadataUploadProgressChanged listener) {
        PackagingEncrypteInfo[] infos = {info(data)};
        DataUploadResultResp[] results = new DataUploadResultResp[1];
        return compressService.compression2Zip(archive(Collections.singletonList(data), infos[0]), false, null, true)
            .flatMap(new UploadFileCallback(this, listener, infos, 0))
            .flatMap(new DataUploadResultCallback(this, results, infos, 0))
            .map(new HttpResponseCallback(this, results, 0));
    }

    public <T extends HiResearchBaseMetadata> Observable upload(List<T> data, OnMetadataUploadProgressChanged listener) {
        // A null or empty list fails at once, without contacting the research cloud.
        if (data == null || data.isEmpty()) {
            return Observable.just(new DataUploadResultResp(0, "-1", "no data", Boolean.FALSE));
        }
        // Every record is packed under the first record's metadata. For example, untitled records
        // of classes A and B become A_0.json and A_1.json, both under the name "A".
        PackagingEncrypteInfo[] infos = {info(data.get(0))};
        DataUploadResultResp[] results = new DataUploadResultResp[1];
        return compressService.compression2Zip(archive(data, infos[0]), false, null, true)
            .flatMap(new UploadFileCallback(this, listener, infos, 1))
            .flatMap(new DataUploadResultCallback(this, results, infos, 1))
            .map(new HttpResponseCallback(this, results, 1));
    }

    /**
     * Uploads an archive file (a JSON file on disk) under its metadata, once its data checks
     * against the topic of the metadata name.
     *
     * @return a MessageDataResponse with the DataUploadResultInfo
     */
    public Observable upload(HiResearchMetadataInfo archiveFileResultRaw, String fileSourceModule) {
        // The topic is looked up with the default locale's language tag, such as "en-US". The
        // infos slot starts out null, so uploadPackaged keeps the metadata name that h stamps onto
        // the packed info.
        return bridgeService.getTopicInfo(archiveFileResultRaw.getMetadataName(), Locale.getDefault().toLanguageTag(), false)
            .flatMap(resp -> (ObservableSource) u(this, archiveFileResultRaw, (TopicInfoResp) resp))
            .flatMap(new MetadataUploadCallback(this, new PackagingEncrypteInfo[1], archiveFileResultRaw,
                fileSourceModule, archiveFileResultRaw.getFilePath(), null))
            .map(new MetadataInfoCallback(archiveFileResultRaw, 0));
    }

    /** Uploads each record as its own file; emits the list of their results. */
    public <T extends UploadClient> Observable batchUpload(List<T> data, OnMetadataUploadProgressChanged listener) {
        // One counter serves the whole batch, and only successful results advance it. With three
        // records where the second fails, the listener sees (1, 3) and then (2, 3).
        AtomicInteger finished = new AtomicInteger();
        // concatMap packs and uploads each record in turn and emits the results in input order; an
        // empty list emits just an empty list.
        return Observable.fromIterable(data).concatMap(item -> {
            PackagingEncrypteInfo[] infos = {info(item)};
            DataUploadResultResp[] results = new DataUploadResultResp[1];
            return compressService.compression2Zip(archive(Collections.singletonList(item), infos[0]), false, null, true)
                .flatMap(resp -> (ObservableSource) y(this, infos, (UploadFileResp) resp))
                .flatMap(new DataUploadResultCallback(this, results, infos, 3))
                .map(new HttpResponseCallback(this, results, 3));
        }).doOnNext(result -> progress(listener, (DataUploadResultResp) result, finished, data.size())).toList().toObservable();
    }

    /** Uploads the file to the upload target that the chain emits (an AssumedResp). */
    public Observable resumableUpload(Observable resultChain, LocalUploadFileMetadata metadata, UploadProgressListener listener) {
        // An unsuccessful AssumedResp becomes a failed result in a, and no PUT is made.
        return resultChain.flatMap(resp -> a(this, metadata, listener, (AssumedResp) resp));
    }

    /** Uploads the report file, then the report's record with the report file's object key. */
    public Observable uploadReport(ExaminationReport report, OnMetadataUploadProgressChanged listener) {
        LocalUploadFileMetadata file;
        try {
            // The report file is hashed locally before it is announced; a missing file yields a
            // failed response without any network call.
            file = localFile(report.getReportFilePath());
        } catch (IOException e) {
            return Observable.just(new DataUploadResultResp(0, "-1", e.getMessage(), Boolean.FALSE));
        }
        // A report without a metadata name is filed under "examinationReport".
        PackagingEncrypteInfo[] infos = {info(report.getMetadataName() == null ? REPORT : report.getMetadataName(),
            report.getVersion(), report.getModule())};
        DataUploadResultResp[] results = new DataUploadResultResp[1];
        // The raw report file is announced and PUT first; only once it is stored is the report's
        // record packed with the file's object key.
        return dataUploadService.assumeInfo(file)
            .flatMap(resp -> (ObservableSource) v(this, file, report, resp))
            .flatMap(resp -> (ObservableSource) z(this, report, (DataUploadResultResp) resp))
            .flatMap(new UploadFileCallback(this, listener, infos, 2))
            .flatMap(new DataUploadResultCallback(this, results, infos, 2))
            .map(new HttpResponseCallback(this, results, 2));
    }

    /** Uploads the lists of sensor data as one file, each list a JSON file of the archive. */
    public Observable uploadSensorData(OnMetadataUploadProgressChanged listener, List<? extends SensorData>... value) {
        // rows collects every row of every list, while lists keeps each argument's rows in its own
        // slot, so each list can become its own JSON file.
        ArrayList rows = new ArrayList();
        List[] lists = new List[value.length];
        PackagingEncrypteInfo[] infos = {info(SENSOR_DATA, null, SENSOR_MODULE)};
        DataUploadResultResp[] results = new DataUploadResultResp[1];
        // With no lists the range is empty; ignoreElements lets the MessageDataResponse be built
        // only after every conversion has finished.
        return Observable.range(0, value.length)
            .concatMap(i -> convert(value[i]).map(new ProgressCallback(this, rows, lists, i, 0)))
            .ignoreElements()
            .andThen(Observable.fromCallable(() -> new MessageDataResponse().setData(rows)))
            .flatMap(new MessageDataCallback(this, lists, 2))
            .flatMap(new UploadCallback(this, infos, listener, lists, new List[] {rows}))
            .flatMap(new DataUploadResultCallback(this, results, infos, 3))
            .map(new HttpResponseCallback(this, results, 3));
    }

    public <T extends SensorData> Observable uploadSensorData(T sensorData, OnMetadataUploadProgressChanged listener) {
        // The slot is filled with the converted rows before they are packed.
        List[] lists = new List[1];
        return sensorData(convert(Collections.singletonList(sensorData)).flatMap(new MessageDataCallback(this, lists, 0)),
            lists, listener);
    }

    public <T extends SensorData> Observable uploadSensorData(List<T> sensorDataList, OnMetadataUploadProgressChanged listener) {
        List[] lists = new List[1];
        return sensorData(convert(sensorDataList).flatMap(new MessageDataCallback(this, lists, 1)), lists, listener);
    }

    private Observable sensorData(Observable packaged, List[] lists, OnMetadataUploadProgressChanged listener) {
        // The info starts as sensorData with module sportHealth, and uploadPackaged keeps that
        // name on the packed info it takes over.
        PackagingEncrypteInfo[] infos = {info(SENSOR_DATA, null, SENSOR_MODULE)};
        DataUploadResultResp[] results = new DataUploadResultResp[1];
        return packaged.flatMap(new UploadCallback(this, infos, listener, lists, new ArrayList()))
            .flatMap(new DataUploadResultCallback(this, results, infos, 3))
            .map(new HttpResponseCallback(this, results, 3));
    }

    /**
     * The sensor data as JSON rows, each with its "type" (the class name): a MessageDataResponse
     * with the list of rows.
     */
    public Observable convert(List<?> sensorData) {
        // last supplies an empty MessageDataResponse when the input is empty, so the chain still
        // emits exactly once.
        ArrayList rows = new ArrayList();
        return Observable.fromIterable(sensorData)
            .map(item -> new MessageDataResponse().setData(row(item)))
            .map(new ListCallback(0, rows))
            .last(new MessageDataResponse())
            .toObservable()
            .map(new ListCallback(1, rows));
    }

    private static Object row(Object item) {
        // Each item must serialize to a JSON object, because getAsJsonObject throws otherwise; an
        // existing "type" member is replaced by the class name.
        com.google.gson.JsonObject row = GsonUtils.GSON.toJsonTree(item).getAsJsonObject();
        row.addProperty("type", item.getClass().getSimpleName());
        // The row is turned back into a Map, so rows are plain maps that can be serialized again
        // into the archive.
        return GsonUtils.GSON.fromJson(row, java.util.Map.class);
    }

    /** The metadata of a local file to upload as it is: name, length and SHA-256. */
    public static LocalUploadFileMetadata localFile(String path) throws IOException {
        File file = new File(path);
        MessageDigest digest;
        try {
            // A missing SHA-256 provider is rethrown as IOException, so callers handle a single
            // checked exception.
            digest = MessageDigest.getInstance("SHA-256");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new DigestInputStream(new FileInputStream(file), digest)) {
            byte[] buffer = new byte[8192];
            // DigestInputStream updates the digest on every read, so reading the file to its end
            // in 8192-byte chunks hashes all of it.
            while (in.read(buffer) != -1) {
                // the digest reads along
            }
        }
        byte[] hash = digest.digest();
        // The file's own name serves as both name and fileName, and its content type is always
        // application/octet-stream.
        return new LocalUploadFileMetadata(file.getName(), file.getPath(), file.getName(), file.length(),
            HashEncoder.INSTANCE.encode(hash.length, hash), "application/octet-stream");
    }

    static void progress(OnMetadataUploadProgressChanged listener, HttpMessageResponse result, AtomicInteger finished,
        int total) {
        // Failed results and a null listener are skipped, so the count reflects successful uploads
        // only.
        if (listener != null && isSuccess(result)) {
            listener.onProgressChanged(finished.incrementAndGet(), total);
        }
    }

    /** Uploads a packed file of a record and tells the listener; the packaging info takes the file. */
    private static ObservableSource uploadPacked(CommonMetadataService service, OnMetadataUploadProgressChanged listener,
        PackagingEncrypteInfo[] infos, UploadFileResp resp) {
        // A failed pack becomes a failed upload result, which the report and merge steps then pass
        // on.
        if (!isSuccess(resp)) {
            return Observable.just(failed(resp));
        }
        infos[0].setFileMetadata(resp.getData());
        // The entry is keyed by the packed file's path, and a successful report removes it.
        service.packaged.put(resp.getData().getFilePath(), infos[0]);
        return service.uploadFile(resp.getData(), null).map(result -> {
            // A fresh counter with a total of 1 means that each successful upload tells the
            // listener (1, 1).
            progress(listener, (DataUploadResultResp) result, new AtomicInteger(), 1);
            return result;
        });
    }

    /** Keeps the upload result and reports the file. */
    private static ObservableSource reportUploaded(CommonMetadataService service, DataUploadResultResp[] results,
        PackagingEncrypteInfo[] infos, DataUploadResultResp resp) {
        // The result is stored because report emits only an HttpMessageResponse; the merge step
        // reads it back from this slot.
        results[0] = resp;
        return service.report(infos[0], resp);
    }

    /** Packs the rows of the lists, each list a JSON file of one archive. */
    private static ObservableSource packLists(CommonMetadataService service, List[] lists) {
        // Each list in lists becomes one JSON file of the archive. For example, lists of 3 and 2
        // rows give sensorData_0.json with 3 rows and sensorData_1.json with 2 rows.
        Archive archive = service.archive(Arrays.asList(lists), info(SENSOR_DATA, null, SENSOR_MODULE));
        // The name includes System.nanoTime, so packs made one after another get different file
        // names.
        return service.compressService.packagingEncrypte(archive, SENSOR_DATA + "_" + System.nanoTime() + ".zip", true);
    }

    /** Uploads a packed file whose packaging info came with it. */
    private static ObservableSource uploadPackaged(CommonMetadataService service, PackagingEncrypteInfo[] infos,
        OnMetadataUploadProgressChanged listener, PackagingEncrypteResp resp) {
        if (!isSuccess(resp)) {
            return Observable.just(failed(resp));
        }
        // A metadata name already in the slot, such as sensorData, overrides whatever name the
        // packed info carries.
        String metadataName = infos[0] == null ? null : infos[0].getMetadataName();
        infos[0] = resp.getData();
        if (metadataName != null) {
            infos[0].setMetadataName(metadataName);
        }
        UploadFileResp packed = (UploadFileResp) new UploadFileResp().setData(resp.getData().getFileMetadata());
        return uploadPacked(service, listener, infos, packed);
    }

    // Steps of upload(T): packed file -> upload -> report.
    public static Object l(CommonMetadataService service, OnMetadataUploadProgressChanged listener,
        PackagingEncrypteInfo[] infos, UploadFileResp resp) {
        return uploadPacked(service, listener, infos, resp);
    }

    public static Object d(CommonMetadataService service, DataUploadResultResp[] results, PackagingEncrypteInfo[] infos,
        DataUploadResultResp resp) {
        return reportUploaded(service, results, infos, resp);
    }

    public static Object j(CommonMetadataService service, DataUploadResultResp[] results, HttpMessageResponse resp) {
        // Merges the two outcomes: a failed upload stays as it is, while a successful upload with
        // a failed report takes the report's code.
        return reported(results[0], resp);
    }

    // Steps of upload(List).
    public static Object r(CommonMetadataService service, OnMetadataUploadProgressChanged listener,
        PackagingEncrypteInfo[] infos, UploadFileResp resp) {
        return uploadPacked(service, listener, infos, resp);
    }

    public static Object s(CommonMetadataService service, DataUploadResultResp[] results, PackagingEncrypteInfo[] infos,
        DataUploadResultResp resp) {
        return reportUploaded(service, results, infos, resp);
    }

    public static Object p(CommonMetadataService service, DataUploadResultResp[] results, HttpMessageResponse resp) {
        return reported(results[0], resp);
    }

    // Steps of uploadReport.
    public static Object n(CommonMetadataService service, OnMetadataUploadProgressChanged listener,
        PackagingEncrypteInfo[] infos, UploadFileResp resp) {
        return uploadPacked(service, listener, infos, resp);
    }

    public static Object t(CommonMetadataService service, DataUploadResultResp[] results, PackagingEncrypteInfo[] infos,
        DataUploadResultResp resp) {
        return reportUploaded(service, results, infos, resp);
    }

    public static Object m(CommonMetadataService service, DataUploadResultResp[] results, HttpMessageResponse resp) {
        return reported(results[0], resp);
    }

    /** With the upload target of the report file, PUTs it. */
    public static Object v(CommonMetadataService service, LocalUploadFileMetadata metadata, ExaminationReport report,
        AssumedInfoResp resp) {
        // The AssumedInfoResp is copied into an AssumedResp so the shared upload step a can reuse
        // it; with a null listener, no progress is reported for the raw file.
        AssumedResp assumed = new AssumedResp(resp.getStatusCode(), resp.getCode(), resp.getMessage(), resp.getSuccess());
        assumed.setData(resp.getData());
        return a(service, metadata, null, assumed);
    }

    /** With the report file stored, packs the report's record, which names the file's object key. */
    public static Object z(CommonMetadataService service, ExaminationReport report, DataUploadResultResp resp) {
        // The upload must be flagged successful and also carry code "0"; otherwise it becomes a
        // FALSE UploadFileResp that the packed-file steps pass on.
        if (!isSuccess(resp) || !"0".equals(resp.getCode())) {
            return Observable.just(new UploadFileResp(resp.getStatusCode(), resp.getCode(), resp.getMessage(), Boolean.FALSE));
        }
        // The object key is set before archiving, so the packed JSON record names the stored
        // report file.
        report.setObjectKey(resp.getData().getObjectKey());
        PackagingEncrypteInfo info = info(report.getMetadataName() == null ? REPORT : report.getMetadataName(),
            report.getVersion(), report.getModule());
        return service.compressService.compression2Zip(service.archive(Collections.singletonList(report), info), false,
            null, true);
    }

    // Steps of the sensor data and batch uploads.
    public static Object y(CommonMetadataService service, PackagingEncrypteInfo[] infos, UploadFileResp resp) {
        return uploadPacked(service, null, infos, resp);
    }

    public static Object g(CommonMetadataService service, DataUploadResultResp[] results, PackagingEncrypteInfo[] infos,
        DataUploadResultResp resp) {
        return reportUploaded(service, results, infos, resp);
    }

    public static Object w(CommonMetadataService service, DataUploadResultResp[] results, HttpMessageResponse resp) {
        return reported(results[0], resp);
    }

    public static Object x(CommonMetadataService service, PackagingEncrypteInfo[] infos,
        OnMetadataUploadProgressChanged listener, List[] lists, List list, PackagingEncrypteResp resp) {
        return uploadPackaged(service, infos, listener, resp);
    }

    public static Object o(CommonMetadataService service, PackagingEncrypteInfo[] infos,
        OnMetadataUploadProgressChanged listener, List[] lists, List[] extraLists, PackagingEncrypteResp resp) {
        return uploadPackaged(service, infos, listener, resp);
    }

    /** The rows of a single record: packs them. */
    public static Object e(CommonMetadataService service, List[] lists, MessageDataResponse resp) {
        // The converted rows fill the single slot, so the archive holds one JSON file with all of
        // them.
        lists[0] = (List) resp.getData();
        return packLists(service, lists);
    }

    /** The rows of a list of records: packs them. */
    public static Object q(CommonMetadataService service, List[] lists, MessageDataResponse resp) {
        return e(service, lists, resp);
    }

    /** The rows of several lists, already in lists: packs them, one JSON file each. */
    public static Object f(CommonMetadataService service, List[] lists, MessageDataResponse resp) {
        // The slots were already filled as each list was converted, so the response's own data is
        // not needed here.
        return packLists(service, lists);
    }

    /** Keeps the rows of list index and adds them to all rows. */
    public static Object i(CommonMetadataService service, ArrayList rows, List[] lists, int index, MessageDataResponse resp) {
        // Each list keeps its rows at its own index, while rows accumulates all of them in index
        // order.
        lists[index] = (List) resp.getData();
        rows.addAll(lists[index]);
        return rows;
    }

    /** Adds the rows to the list and to all rows. */
    public static Object c(CommonMetadataService service, ArrayList rows, List list, int index, MessageDataResponse resp) {
        list.addAll((List) resp.getData());
        rows.addAll((List) resp.getData());
        return rows;
    }

    /** Collects one converted row. */
    public static Object a(ArrayList rows, MessageDataResponse resp) {
        rows.add(resp.getData());
        return resp;
    }

    /** All collected rows. */
    public static Object b(ArrayList rows, MessageDataResponse resp) {
        return new MessageDataResponse().setData(rows);
    }

    /** The archive file is stored: its object key goes to the metadata info. */
    public static Object a(HiResearchMetadataInfo info, MessageDataResponse resp) {
        // The object key is copied only from a successful response that carries a
        // DataUploadResultInfo.
        if (isSuccess(resp) && resp.getData() instanceof DataUploadResultInfo) {
            info.setObjectKey(((DataUploadResultInfo) resp.getData()).getObjectKey());
        }
        return resp;
    }

    /** The upload result of the archive file as a DataUploadResultResp. */
    public static Object b(HiResearchMetadataInfo info, MessageDataResponse resp) {
        DataUploadResultResp result = new DataUploadResultResp(resp.getStatusCode(), resp.getCode(), resp.getMessage(),
            resp.getSuccess());
        result.setData((DataUploadResultInfo) resp.getData());
        return result;
    }

    /** The archive file checked against its topic: packs it. */
    public static Object u(CommonMetadataService service, HiResearchMetadataInfo info, TopicInfoResp resp) {
        // Because no class is passed, no field check is made; the archive file passes whenever the
        // topic lookup succeeds and returns data.
        HttpMessageResponse checked = (HttpMessageResponse) b(service, null, info, resp);
        if (!isSuccess(checked)) {
            return Observable.just(new PackagingEncrypteResp(checked.getStatusCode(), checked.getCode(), checked.getMessage(),
                Boolean.FALSE));
        }
        String json;
        try {
            // The whole file is read as UTF-8, and a read failure ends the chain with a FALSE
            // PackagingEncrypteResp.
            json = new String(java.nio.file.Files.readAllBytes(new File(info.getFilePath()).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return Observable.just(new PackagingEncrypteResp(0, "-1", e.getMessage(), Boolean.FALSE));
        }
        Archive archive = new Archive(service.bridgeConfig.getProjectCode());
        String version = info.getVersion() == null ? DEFAULT_VERSION : info.getVersion();
        // The entry keeps the file's own name, for example steps.json, with the version defaulting
        // to "1" and no module.
        archive.add(new JsonArchiveFile(new File(info.getFilePath()).getName(), info.getMetadataName(), version,
            DateTime.now(), json, null));
        return service.compressService.packagingEncrypte(archive, info.getMetadataName() + "_" + System.nanoTime() + ".zip",
            true);
    }

    /** The packed archive file: uploads and reports it under the module. */
    public static Object h(CommonMetadataService service, PackagingEncrypteInfo[] infos, HiResearchMetadataInfo info,
        String module, String fileName, OnMetadataUploadProgressChanged listener, PackagingEncrypteResp resp) {
        if (!isSuccess(resp)) {
            return Observable.just(new MessageDataResponse(resp.getStatusCode(), resp.getCode(), resp.getMessage(),
                Boolean.FALSE));
        }
        // The module and metadata name are stamped onto the packed info before uploadPackaged
        // takes it into the infos slot.
        resp.getData().setModule(module);
        resp.getData().setMetadataName(info.getMetadataName());
        DataUploadResultResp[] results = new DataUploadResultResp[1];
        return ((Observable) uploadPackaged(service, infos, listener, resp))
            .flatMap(new DataUploadResultCallback(service, results, infos, 3))
            .map(new HttpResponseCallback(service, results, 3))
            .map(result -> {
                DataUploadResultResp uploaded = (DataUploadResultResp) result;
                // The merged upload result is rewrapped as a MessageDataResponse whose data is the
                // DataUploadResultInfo.
                MessageDataResponse data = new MessageDataResponse(uploaded.getStatusCode(), uploaded.getCode(),
                    uploaded.getMessage(), uploaded.getSuccess());
                data.setData(uploaded.getData());
                return data;
            });
    }
}
