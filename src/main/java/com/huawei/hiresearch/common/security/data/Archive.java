package com.huawei.hiresearch.common.security.data;

import com.huawei.hiresearch.common.security.listeners.OnProgressChangeListener;
import com.huawei.hiresearch.common.utli.gson.GsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The files of one upload of a project. It is written as a zip holding each file and an
 * "info.json" that lists them with their metadata; with a key set, the zip is encrypted with
 * AES/CBC/PKCS5Padding.
 */
public class Archive {
    /** The name of the archive's table of contents. */
    public static final String INFO_FILE = "info.json";

    /** The cipher of an encrypted archive. */
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final String projectCode;

    private final List<JsonArchiveFile> files = new ArrayList<>();

    private byte[] secret;

    private byte[] iv;

    public Archive(String projectCode) {
        this.projectCode = projectCode;
    }

    public void add(JsonArchiveFile file) {
        files.add(file);
    }

    public String getProjectCode() {
        return projectCode;
    }

    public List<JsonArchiveFile> getFiles() {
        return files;
    }

    /**
     * Makes writeTo encrypt the archive.
     *
     * @param secret the AES key (16, 24 or 32 bytes)
     * @param iv     the 16-byte IV
     */
    public void setEncryption(byte[] secret, byte[] iv) {
        this.secret = secret;
        this.iv = iv;
    }

    /**
     * Writes the archive to the stream, which it flushes but leaves open. The listener (may be
     * null) is told after each file.
     */
    public void writeTo(OutputStream out, OnProgressChangeListener<ArchiveInfo> listener) throws IOException,
        NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        List<Map<String, String>> info = new ArrayList<>();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            for (int i = 0; i < files.size(); i++) {
                JsonArchiveFile file = files.get(i);
                zip.putNextEntry(new ZipEntry(file.getFileName()));
                zip.write(file.getJson().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("fileName", file.getFileName());
                entry.put("metadataName", file.getMetadataName());
                entry.put("version", file.getVersion());
                entry.put("createdOn", file.getCreatedOn() == null ? null : file.getCreatedOn().toString());
                entry.put("module", file.getModule());
                info.add(entry);
                if (listener != null) {
                    listener.onProgressChanged(new ArchiveInfo(file.getFileName(), i + 1, files.size()));
                }
            }
            Map<String, Object> contents = new LinkedHashMap<>();
            contents.put("projectCode", projectCode);
            contents.put("files", info);
            zip.putNextEntry(new ZipEntry(INFO_FILE));
            zip.write(GsonUtils.GSON.toJson(contents).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        byte[] bytes = zipBytes.toByteArray();
        if (secret != null) {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv));
            try {
                bytes = cipher.doFinal(bytes);
            } catch (IllegalBlockSizeException | BadPaddingException e) {
                throw new IOException("archive encryption failed", e);
            }
        }
        out.write(bytes);
        out.flush();
    }
}
