package com.obs.services;

/**
 * Stand-in for the OBS (object storage) SDK client settings; holds the four values the program sets.
 */
public class ObsConfiguration {
    private int connectionTimeout;

    private int socketTimeout;

    private int maxErrorRetry;

    private int maxConnections;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }
}
