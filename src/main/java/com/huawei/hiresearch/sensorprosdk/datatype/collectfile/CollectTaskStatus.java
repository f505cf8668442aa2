/*
 * Snapshot of a collection task: whether it is collecting, two int collect-type parts, whether
 * files are stored and how many. Values are stored as given, and the class neither ties
 * storedFileCount to storageFile nor combines the two type ints.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.collectfile;

/**
 * CollectTaskStatus
 */
public class CollectTaskStatus {
    private boolean collecting;
    /**
     * The high and low parts are kept as separate ints and are not merged into one value here.
     */
    private int collectTypeHigh;
    private int collectTypeLow;
    private boolean storageFile;
    /**
     * Not checked against storageFile, so a count can be set while storageFile is false.
     */
    private int storedFileCount;

    public boolean isCollecting() {
        return collecting;
    }

    public void setCollecting(boolean collecting) {
        this.collecting = collecting;
    }

    public int getCollectTypeHigh() {
        return collectTypeHigh;
    }

    public void setCollectTypeHigh(int collectTypeHigh) {
        this.collectTypeHigh = collectTypeHigh;
    }

    public int getCollectTypeLow() {
        return collectTypeLow;
    }

    public void setCollectTypeLow(int collectTypeLow) {
        this.collectTypeLow = collectTypeLow;
    }

    public boolean isStorageFile() {
        return storageFile;
    }

    public void setStorageFile(boolean storageFile) {
        this.storageFile = storageFile;
    }

    public int getStoredFileCount() {
        return storedFileCount;
    }

    public void setStoredFileCount(int storedFileCount) {
        this.storedFileCount = storedFileCount;
    }
}
