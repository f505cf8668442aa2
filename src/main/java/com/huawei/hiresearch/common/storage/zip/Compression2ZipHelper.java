/*
 * Writes an Archive to a new file while computing a SHA-256 digest of exactly the bytes written,
 * then records the path, file name, on-disk length, encoded hash and the "zip" content type in a
 * LocalUploadFileMetadata. The archive bytes pass through a digest stream layered over a buffered
 * file stream, so hashing and writing happen in a single pass. A file that already exists at the
 * target path is refused rather than written into.
 */
package com.huawei.hiresearch.common.storage.zip;

import android.support.annotation.NonNull;

import com.huawei.hiresearch.common.log.Logger;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.security.data.Archive;
import com.huawei.hiresearch.common.security.data.ArchiveInfo;
import com.huawei.hiresearch.common.security.listeners.OnProgressChangeListener;
import com.huawei.hiresearch.common.storage.exceptions.StorageException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.DigestOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import lombok.SneakyThrows;

import m5.WriteModeSet;
import m5.WriteModeSets;

import n5.HashEncoder;
import n5.WriteMode;

public class Compression2ZipHelper {

    public static final String CONTENTTYPE_ZIP = "zip";

    /**
     * persistWithEncrypte,将archive写入文件并计算SHA-256摘要
     *
     * @param archiveFileName nonnull
     * @param fullPath        nonnull
     * @param archive         archive nonnull
     * @param listener        listener
     * @return LocalUploadFileMetadata
     */
    @SneakyThrows
    public static LocalUploadFileMetadata persistWithEncrypte(@NonNull String archiveFileName,
                                                              @NonNull String fullPath, @NonNull Archive archive,
                                                              OnProgressChangeListener<ArchiveInfo> listener) {
        // A null path or archive returns null instead of throwing, despite the non-null
        // annotations; archiveFileName is not checked here.
        if (fullPath == null || archive == null) {
            return null;
        }

        String archivePath = fullPath;
        File archiveFile = new File(archivePath);
        // Checked before any stream opens, so the append mode chosen below starts from a missing
        // file instead of extending an earlier archive.
        if (archiveFile.exists()) {
            throw new StorageException("file exist:" + fullPath);
        }

        LocalUploadFileMetadata metadata = null;
        WriteModeSet writeMode = WriteModeSets.of(WriteMode.APPEND);
        try {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                throw new StorageException("SHA-256 digest not found", e);
            }
            // The streams are closed (and so flushed) before the length is read back below.
            try (FileOutputStream fos = new FileOutputStream(archiveFile, writeMode.contains(WriteMode.APPEND));
                 BufferedOutputStream bos = new BufferedOutputStream(fos);
                 DigestOutputStream dos = new DigestOutputStream(bos, digest)) {
                archive.writeTo(dos, listener);
            }
            // digest() runs only after the streams have closed, so it covers every byte the
            // archive wrote; calling it also resets the digest.
            byte[] encodedHash = digest.digest();
            String temp = HashEncoder.INSTANCE.encode(encodedHash.length, encodedHash);

            File infoFile = new File(archivePath);
            String archiveInfoName = infoFile.getName();
            long length = infoFile.length();
            metadata = new LocalUploadFileMetadata(archiveFileName, archivePath, archiveInfoName, length, temp,
                CONTENTTYPE_ZIP);
        } catch (NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException
                 | NoSuchPaddingException e) {
            // Security-provider failures raised in the try block are logged and rethrown wrapped
            // in StorageException; any other exception escapes unchanged through @SneakyThrows.
            Logger.e("ContentValues", "persistWithEncrypte", e.getMessage());
            throw new StorageException("Failed to write archive with filename", e);
        }

        return metadata;
    }
}
