package com.huawei.hiresearch.common.security.data;

/**
 * Progress of writing an archive: the file just written and how many of the archive's files are done.
 */
public class ArchiveInfo {
    private final String fileName;

    private final int finished;

    private final int total;

    public ArchiveInfo(String fileName, int finished, int total) {
        this.fileName = fileName;
        this.finished = finished;
        this.total = total;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFinished() {
        return finished;
    }

    public int getTotal() {
        return total;
    }
}
