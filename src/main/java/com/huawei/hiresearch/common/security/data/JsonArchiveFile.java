/*
 * Holds one JSON file of an archive and cannot change once built. Archive.writeTo writes the JSON
 * text as a UTF-8 zip entry named by fileName. It then lists the name, metadata name, version,
 * creation time and module in info.json.
 */
package com.huawei.hiresearch.common.security.data;

import org.joda.time.DateTime;

/**
 * One JSON file of an archive with the metadata it is uploaded under.
 */
public class JsonArchiveFile {
    private final String fileName;

    private final String metadataName;

    private final String version;

    /**
     * May be null. Archive then writes null as createdOn in info.json instead of calling toString.
     */
    private final DateTime createdOn;

    private final String json;

    private final String module;

    public JsonArchiveFile(String fileName, String metadataName, String version, DateTime createdOn, String json,
        String module) {
        this.fileName = fileName;
        this.metadataName = metadataName;
        this.version = version;
        this.createdOn = createdOn;
        this.json = json;
        this.module = module;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMetadataName() {
        return metadataName;
    }

    public String getVersion() {
        return version;
    }

    public DateTime getCreatedOn() {
        return createdOn;
    }

    public String getJson() {
        return json;
    }

    public String getModule() {
        return module;
    }
}
