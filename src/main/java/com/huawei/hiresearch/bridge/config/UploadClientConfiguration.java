/*
 * Holds the upload client's five settings, fixed at construction and read back through getters;
 * there are no setters, so a change means building a new instance.
 */
package com.huawei.hiresearch.bridge.config;

/**
 * Settings of the upload client: timeouts (ms), concurrent requests, retries, resumable uploads.
 */
public class UploadClientConfiguration {
    private final int connectionTimeout;

    private final int socketTimeout;

    private final int maxConcurrentRequest;

    private final int maxErrorRetry;

    private final boolean resumable;

    /**
     * Takes the values as given with no range checks, so zero or negative timeouts, counts and
     * retries pass through unchanged; the argument order matches the getters below.
     */
    public UploadClientConfiguration(int connectionTimeout, int socketTimeout, int maxConcurrentRequest,
        int maxErrorRetry, boolean resumable) {
        this.connectionTimeout = connectionTimeout;
        this.socketTimeout = socketTimeout;
        this.maxConcurrentRequest = maxConcurrentRequest;
        this.maxErrorRetry = maxErrorRetry;
        this.resumable = resumable;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public boolean isResumable() {
        return resumable;
    }
}
