package com.huawei.hiresearch.bridge.service;

import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.response.dataupload.PackagingEncrypteResp;
import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.common.log.Logger;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.security.data.Archive;
import com.huawei.hiresearch.common.security.data.JsonArchiveFile;
import com.huawei.hiresearch.common.storage.zip.Compression2ZipHelper;

import java.io.File;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Packs an archive into a zip file ready to upload, in the app's cache folder "hiresearch-upload".
 * With encryption the zip is AES-encrypted with a fresh key and IV, which travel with the file's
 * metadata (ivParameter, encryptedSecret) to the research cloud.
 */
public class CompressService {
    public static final String TAG = "CompressService";

    /** The folder, under the cache folder, of the packaged files. */
    public static final String UPLOAD_DIR = "hiresearch-upload";

    private final SecureRandom random = new SecureRandom();

    private final BridgeConfig bridgeConfig;

    public CompressService(DataUploadService dataUploadService, BridgeService bridgeService, BridgeConfig bridgeConfig) {
        this.bridgeConfig = bridgeConfig;
    }

    /**
     * Packs the archive into a file.
     *
     * @param archive     the files to pack
     * @param isQuestion  whether these are questionnaire answers (the file name tells them apart)
     * @param fileName    the file name, or null for a new unique one
     * @param needEncrypt whether to encrypt the zip
     * @return an UploadFileResp with the packed file, flagged FALSE when packing failed
     */
    public Observable compression2Zip(Archive archive, boolean isQuestion, String fileName, boolean needEncrypt) {
        String name = fileName != null ? fileName : (isQuestion ? "question_" : "data_") + UUID.randomUUID() + ".zip";
        return packagingEncrypte(archive, name, needEncrypt).map(resp -> {
            if (!Boolean.TRUE.equals(resp.getSuccess())) {
                return new UploadFileResp(resp.getStatusCode(), resp.getCode(), resp.getMessage(), Boolean.FALSE);
            }
            return new UploadFileResp().setData(resp.getData().getFileMetadata());
        });
    }

    /**
     * Packs the archive into a file named fileName, on the IO scheduler.
     *
     * @return a PackagingEncrypteResp whose info holds the packed file, flagged FALSE when packing failed
     */
    public Observable<PackagingEncrypteResp> packagingEncrypte(Archive archive, String fileName, boolean needEncrypt) {
        return Observable.fromCallable(() -> {
            File dir = new File(bridgeConfig.getApplicationContext().getCacheDir(), UPLOAD_DIR);
            dir.mkdirs();
            byte[] secret = null;
            byte[] iv = null;
            if (needEncrypt) {
                secret = new byte[32];
                iv = new byte[16];
                random.nextBytes(secret);
                random.nextBytes(iv);
                archive.setEncryption(secret, iv);
            }
            try {
                LocalUploadFileMetadata metadata = Compression2ZipHelper.persistWithEncrypte(fileName,
                    new File(dir, fileName).getPath(), archive, null);
                if (needEncrypt) {
                    metadata.setEncryptedSecret(Base64.getEncoder().encodeToString(secret));
                    metadata.setIvParameter(Base64.getEncoder().encodeToString(iv));
                }
                PackagingEncrypteInfo info = new PackagingEncrypteInfo();
                info.setFileMetadata(metadata);
                if (!archive.getFiles().isEmpty()) {
                    JsonArchiveFile first = archive.getFiles().get(0);
                    info.setMetadataName(first.getMetadataName());
                    info.setVersion(first.getVersion());
                    info.setModule(first.getModule());
                }
                return (PackagingEncrypteResp) new PackagingEncrypteResp().setData(info);
            } catch (Exception e) {
                Logger.e(TAG, "packagingEncrypte", "packaging failed.", e);
                return new PackagingEncrypteResp(0, "-1", e.getMessage(), Boolean.FALSE);
            }
        }).subscribeOn(Schedulers.io());
    }
}
