package com.huawei.hiresearch.bridge.upload;

import com.google.gson.JsonObject;
import com.huawei.hiresearch.bridge.BridgeManager;
import com.huawei.hiresearch.bridge.CloudSupport;
import com.huawei.hiresearch.bridge.model.dataupload.BinaryDataUploadInfo;
import com.huawei.hiresearch.bridge.model.dataupload.attatchment.AttachmentLocalUploadFileMetadata;
import com.huawei.hiresearch.bridge.model.dataupload.attatchment.AttatchmentCompressResults;
import com.huawei.hiresearch.bridge.model.response.base.MessageDataResponse;
import com.huawei.hiresearch.bridge.model.response.dataupload.AssumedResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.AttachmentBatchUploadResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.provider.BridgeDataProvider;
import com.huawei.hiresearch.bridge.service.upload.BatchUploadAttachmentService;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.model.base.SensorData;
import com.huawei.hiresearch.common.model.metadata.AttatchmentFieldLocalInfo;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchMetadataInfo;
import com.huawei.hiresearch.common.model.metadata.health.ExaminationReport;
import com.huawei.hiresearch.common.security.data.Archive;
import com.huawei.hiresearch.common.security.data.JsonArchiveFile;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cloud.CloudServer;
import cloud.UploadHandler;
import io.reactivex.Observable;
import upload.callbacks.BatchAttachmentCallback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data upload jobs through the BridgeDataProvider that BridgeManager2 builds,
 * against the research cloud stand-in, which must hold the bytes that were sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {
    /** A metadata record of the tests. */
    public static class Sleep extends HiResearchBaseMetadata {
        int minutes;

        Sleep(int minutes) {
            this.minutes = minutes;
            setMetadataName("sleep");
            setModule("health");
        }
    }

    /** Sensor data of the tests. */
    public static class Steps extends SensorData {
        int count;

        Steps(int count) {
            this.count = count;
        }
    }

    private BridgeDataProvider provider;

    private UploadHandler server;

    private final List<String> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        BridgeManager manager = CloudSupport.startProject(RuntimeEnvironment.getApplication());
        CloudSupport.signInAndJoin(manager);
        provider = manager.getBridgeDataProvider();
        server = CloudServer.get().uploads;
    }

    @After
    public void tearDown() {
        CloudServer.stop();
    }

    @Test
    public void uploadStoresTheEncryptedRecordAndReportsIt() throws Exception {
        DataUploadResultResp result = (DataUploadResultResp) provider.upload(new Sleep(420),
            (done, total) -> progress.add(done + "/" + total)).blockingFirst();

        assertTrue(result.getSuccess());
        assertEquals("0", result.getCode());
        UploadHandler.Upload upload = only();
        assertEquals("reported", upload.status);
        // The object key is the path of the upload target, without host, port or query.
        assertEquals(upload.objectKey(), result.getData().getObjectKey());
        assertEquals("sleep", upload.report.get("metadataName").getAsString());
        assertEquals("health", upload.report.get("module").getAsString());
        Map<String, String> files = open(upload);
        assertTrue(files.get("sleep_0.json").contains("\"minutes\":420"));
        assertTrue(files.get("info.json").contains("\"projectCode\":\"demo\""));
        assertEquals(Collections.singletonList("1/1"), progress);
    }

    @Test
    public void batchUploadSendsEachRecordAsItsOwnFile() throws Exception {
        List<?> results = (List<?>) provider.batchUpload(Arrays.asList(new Sleep(1), new Sleep(2)),
            (done, total) -> progress.add(done + "/" + total)).blockingFirst();

        assertEquals(2, results.size());
        assertEquals(2, server.uploads().size());
        for (UploadHandler.Upload upload : server.uploads()) {
            assertEquals("reported", upload.status);
        }
        assertEquals(Arrays.asList("1/2", "2/2"), progress);
    }

    @Test
    public void uploadReportSendsTheReportFileThenItsRecord() throws Exception {
        File pdf = file("report.pdf", "%PDF report body");
        ExaminationReport report = new ExaminationReport();
        report.setReportFilePath(pdf.getPath());
        report.setReportType("blood");

        DataUploadResultResp result = (DataUploadResultResp) provider.uploadReport(report, null).blockingFirst();

        assertTrue(result.getSuccess());
        List<UploadHandler.Upload> uploads = new ArrayList<>(server.uploads());
        assertEquals(2, uploads.size());
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), uploads.get(0).bytes);
        assertEquals("reported", uploads.get(1).status);
        assertTrue(open(uploads.get(1)).get("examinationReport_0.json")
            .contains("\"objectKey\":\"" + uploads.get(0).objectKey() + "\""));
    }

    @Test
    public void aReportWithItsOwnNameIsPackedAndReportedUnderIt() throws Exception {
        ExaminationReport report = new ExaminationReport();
        report.setReportFilePath(file("report.pdf", "%PDF report body").getPath());
        report.setMetadataName("bloodPanel");

        provider.uploadReport(report, null).blockingFirst();

        UploadHandler.Upload record = new ArrayList<>(server.uploads()).get(1);
        assertEquals("bloodPanel", record.report.get("metadataName").getAsString());
        assertTrue(open(record).containsKey("bloodPanel_0.json"));
    }

    @Test
    public void uploadSportHealthPacksEachListAsAFile() throws Exception {
        DataUploadResultResp result = (DataUploadResultResp) provider.uploadSportHealth(null,
            Arrays.asList(new Steps(10), new Steps(20)), Collections.singletonList(new Steps(30))).blockingFirst();

        assertTrue(result.getSuccess());
        Map<String, String> files = open(only());
        assertTrue(files.get("sensorData_0.json").contains("\"count\":20"));
        assertTrue(files.get("sensorData_1.json").contains("\"count\":30"));
        assertTrue(files.get("sensorData_1.json").contains("\"type\":\"Steps\""));
    }

    @Test
    public void uploadWithAttachmentSendsTheAttachmentFirstAndNamesItInTheReportAndRecord() throws Exception {
        File photo = file("photo.jpg", "jpeg bytes");
        Sleep sleep = new Sleep(300);
        AttatchmentFieldLocalInfo field = new AttatchmentFieldLocalInfo();
        field.setFieldName("photo");
        field.setFilePath(photo.getPath());
        sleep.setAttachments(Collections.singletonList(field));

        DataUploadResultResp result = (DataUploadResultResp) provider.uploadWithAttachment(sleep,
            (done, total) -> progress.add(done + "/" + total), true).blockingFirst();

        assertTrue(result.getSuccess());
        List<UploadHandler.Upload> uploads = new ArrayList<>(server.uploads());
        assertEquals(2, uploads.size());
        UploadHandler.Upload attachment = uploads.get(0).bytes != null && uploads.get(0).report == null
            ? uploads.get(0) : uploads.get(1);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), attachment.bytes);
        UploadHandler.Upload record = attachment == uploads.get(0) ? uploads.get(1) : uploads.get(0);
        JsonObject named = record.report.getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals(attachment.objectKey(), named.get("objectKey").getAsString());
        // the stored record names its attachment's key too
        assertTrue(open(record).get("sleep_0.json").contains("\"objectKey\":\"" + attachment.objectKey() + "\""));
        assertEquals(Arrays.asList("1/2", "2/2"), progress);
    }

    @Test
    public void precompressedAttachmentsWithoutEncryptionLeaveTheRecordAPlainZip() throws Exception {
        LocalUploadFileMetadata local = CommonMetadataService.localFile(file("scan.jpg", "scan bytes").getPath());
        AttachmentLocalUploadFileMetadata scan = new AttachmentLocalUploadFileMetadata();
        scan.setName(local.getName());
        scan.setFilePath(local.getFilePath());
        scan.setFileName(local.getFileName());
        scan.setLength(local.getLength());
        scan.setSha256(local.getSha256());
        scan.setContentType(local.getContentType());
        scan.setFieldName("photo");
        AttatchmentCompressResults results = new AttatchmentCompressResults();
        results.setAttachments(Collections.singletonList(scan));

        DataUploadResultResp result = (DataUploadResultResp) provider.uploadWithAttachment(new Sleep(60), results,
            null, false).blockingFirst();

        assertTrue(result.getSuccess());
        List<UploadHandler.Upload> uploads = new ArrayList<>(server.uploads());
        assertEquals(2, uploads.size());
        assertTrue(unzip(uploads.get(1).bytes).get("sleep_0.json").contains("\"minutes\":60"));
    }

    @Test
    public void batchUploadWithAttachmentsSendsAttachmentsThenTheRecords() throws Exception {
        Sleep first = new Sleep(1);
        first.setAttachments(Collections.singletonList(field("a.jpg")));
        Sleep second = new Sleep(2);
        second.setAttachments(Collections.singletonList(field("b.jpg")));

        AttachmentBatchUploadResp result = (AttachmentBatchUploadResp) provider.uploadWithAttachment(
            Arrays.asList(first, second)).blockingFirst();

        assertTrue(result.getSuccess());
        assertEquals(3, result.getData().size());
        List<UploadHandler.Upload> uploads = new ArrayList<>(server.uploads());
        assertEquals("a.jpg", new String(uploads.get(0).bytes, StandardCharsets.UTF_8));
        assertEquals("reported", uploads.get(2).status);
        Map<String, String> records = open(uploads.get(2));
        assertTrue(records.get("sleep_1.json").contains(uploads.get(1).objectKey()));
    }

    @Test
    public void twoBatchesInFlightEachPackTheirOwnRecords() throws Exception {
        BatchUploadAttachmentService service = provider.batchUploadAttachmentService;
        Object firstStored = ((Observable) BatchUploadAttachmentService.e(service, Collections.singletonList(new Sleep(1)),
            new ArrayList(), new ArrayList())).blockingFirst();
        BatchUploadAttachmentService.e(service, Collections.singletonList(new Sleep(2)), new ArrayList(), new ArrayList());

        UploadFileResp packed = (UploadFileResp) ((Observable) new BatchAttachmentCallback(service, 0).apply(firstStored))
            .blockingFirst();

        LocalUploadFileMetadata file = packed.getData();
        byte[] bytes = Files.readAllBytes(new File(file.getFilePath()).toPath());
        Map<String, String> records = unzip(decrypt(bytes, file.getEncryptedSecret(), file.getIvParameter()));
        assertTrue(records.get("sleep_0.json").contains("\"minutes\":1"));
    }

    @Test
    public void uploadArchiveFileChecksItsTopic() throws Exception {
        HiResearchMetadataInfo info = new HiResearchMetadataInfo();
        info.setFilePath(file("answers.json", "{\"t1\":7}").getPath());
        info.setMetadataName("q1");

        MessageDataResponse stored = (MessageDataResponse) provider.uploadArchiveFile(info, "questionnaire").blockingFirst();
        assertTrue(stored.getSuccess());
        assertEquals(only().objectKey(), info.getObjectKey());
        assertEquals("questionnaire", only().report.get("module").getAsString());
        assertEquals("{\"t1\":7}", open(only()).get("answers.json"));

        info.setMetadataName("no-such-topic");
        MessageDataResponse refused = (MessageDataResponse) provider.uploadArchiveFile(info, "questionnaire").blockingFirst();
        assertFalse(refused.getSuccess());
        assertEquals(1, server.uploads().size());
    }

    @Test
    public void compressedArchiveIsResumablyUploaded() throws Exception {
        UploadFileResp packed = (UploadFileResp) provider.compression2Zip(archive(), true).blockingFirst();
        LocalUploadFileMetadata file = packed.getData();
        List<Long> sent = new ArrayList<>();

        DataUploadResultResp result = (DataUploadResultResp) provider.resumableUpload(file,
            (transferred, total) -> sent.add(transferred)).blockingFirst();

        assertEquals("0", result.getCode());
        assertEquals("stored", only().status);
        assertEquals("application/octet-stream", only().contentType);
        assertArrayEquals(Files.readAllBytes(new File(file.getFilePath()).toPath()), only().bytes);
        assertEquals(Collections.singletonList(file.getLength()), sent);
    }

    @Test
    public void compression2ZipWritesTheWholeEncryptedZipAndItsDigest() throws Exception {
        UploadFileResp packed = (UploadFileResp) provider.compression2Zip(archive(), false).blockingFirst();
        LocalUploadFileMetadata file = packed.getData();
        byte[] bytes = Files.readAllBytes(new File(file.getFilePath()).toPath());

        // The length is read after the streams are closed, so it is the whole file.
        assertEquals(bytes.length, file.getLength());
        assertEquals(sha256(bytes), file.getSha256());
        Map<String, String> files = unzip(decrypt(bytes, file.getEncryptedSecret(), file.getIvParameter()));
        assertEquals("{\"a\":1}", files.get("answers.json"));
    }

    @Test
    public void uploadFilesPacksTheBinaryFiles() throws Exception {
        File raw = file("ecg.bin", "\u0001\u0002\u0003");
        BinaryDataUploadInfo info = new BinaryDataUploadInfo();
        info.setFilePaths(Collections.singletonList(raw.getPath()));
        info.setMetadataName("ecg");
        info.setModule("device");

        DataUploadResultResp result = (DataUploadResultResp) provider.uploadFiles(info,
            (done, total) -> progress.add(done + "/" + total)).blockingFirst();

        assertTrue(result.getSuccess());
        assertEquals("ecg", only().report.get("metadataName").getAsString());
        String json = open(only()).get("ecg.bin.json");
        assertTrue(json.contains(Base64.getEncoder().encodeToString(Files.readAllBytes(raw.toPath()))));
        assertEquals(Collections.singletonList("1/1"), progress);
    }

    @Test
    public void abortedUploadRefusesItsFile() throws Exception {
        LocalUploadFileMetadata file = ((UploadFileResp) provider.compression2Zip(archive(), false).blockingFirst()).getData();
        AssumedResp target = provider.dataUploadService.assume(file).blockingFirst();

        assertTrue((Boolean) provider.abort(target.getData().getUploadId()).blockingFirst());
        DataUploadResultResp result = (DataUploadResultResp) provider.upload(Observable.just(target), file, null)
            .blockingFirst();

        assertEquals("aborted", only().status);
        assertEquals("-1", result.getCode());
        assertFalse(result.getSuccess());
        assertEquals(409, result.getData().getStatusCode());
        assertNull(only().bytes);
    }

    @Test
    public void fileNotMatchingItsDigestIsNotStored() throws Exception {
        LocalUploadFileMetadata file = ((UploadFileResp) provider.compression2Zip(archive(), false).blockingFirst()).getData();
        try (RandomAccessFile changed = new RandomAccessFile(file.getFilePath(), "rw")) {
            changed.seek(0);
            changed.write(changed.read() ^ 1);
        }

        DataUploadResultResp result = (DataUploadResultResp) provider.resumableUpload(file, null).blockingFirst();

        assertFalse(result.getSuccess());
        assertEquals(400, result.getData().getStatusCode());
        assertEquals("assumed", only().status);
        assertNull(only().bytes);
    }

    private static AttatchmentFieldLocalInfo field(String name) throws Exception {
        AttatchmentFieldLocalInfo field = new AttatchmentFieldLocalInfo();
        field.setFieldName("photo");
        field.setFilePath(file(name, name).getPath());
        return field;
    }

    private static Archive archive() {
        Archive archive = new Archive(CloudSupport.PROJECT);
        archive.add(new JsonArchiveFile("answers.json", "answers", "1", DateTime.now(), "{\"a\":1}", "questionnaire"));
        return archive;
    }

    private UploadHandler.Upload only() {
        assertEquals(1, server.uploads().size());
        return server.uploads().iterator().next();
    }

    private static File file(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The files of a stored archive, decrypted with the key of its report. */
    private static Map<String, String> open(UploadHandler.Upload upload) throws Exception {
        assertNotNull(upload.bytes);
        return unzip(decrypt(upload.bytes, upload.report.get("encryptedSecret").getAsString(),
            upload.report.get("ivParameter").getAsString()));
    }

    private static byte[] decrypt(byte[] bytes, String secret, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(Archive.TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(secret), "AES"),
            new IvParameterSpec(Base64.getDecoder().decode(iv)));
        return cipher.doFinal(bytes);
    }

    private static Map<String, String> unzip(byte[] bytes) throws Exception {
        Map<String, String> files = new LinkedHashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                files.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    private static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
