package com.huawei.hiresearch.bridge.listeners;

/**
 * Told of the progress of an upload with attachments.
 */
public interface OnAttatchmentUploadProgressChanged {
    /**
     * Called each time one file (an attachment or the metadata) has been uploaded and reported.
     *
     * @param finished the files done so far
     * @param total    the files of the upload
     */
    void onProgressChanged(int finished, int total);
}
