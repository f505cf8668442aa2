package com.huawei.hiresearch.bridge.listeners;

/**
 * Told of the progress of a binary file upload.
 */
public interface OnBinaryUploadProgressChanged {
    /**
     * Called each time one file has been uploaded and reported.
     *
     * @param finished the files done so far
     * @param total    the files of the upload
     */
    void onProgressChanged(int finished, int total);
}
