package com.huawei.hiresearch.common.security.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of one upload of a project.
 */
public class Archive {
    private final String projectCode;

    private final List<JsonArchiveFile> files = new ArrayList<>();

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
}
