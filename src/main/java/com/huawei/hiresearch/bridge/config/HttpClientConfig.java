package com.huawei.hiresearch.bridge.config;

import android.support.annotation.AnyThread;

import java.util.concurrent.TimeUnit;

/**
 * HTTP 请求配置类
 */
@AnyThread
public class HttpClientConfig {
    /**
     * This is the default cap on concurrent requests overall. Each instance copies it into
     * maxRequests, which the setter can change.
     */
    public static final int MAXREQUESTS = 64;

    /**
     * This is the default cap on concurrent requests to one host. It is copied into
     * maxRequestsPerHost.
     */
    public static final int MAXREQUESTSPERHOST = 5;

    /**
     * Each timeout has its own unit field. All three default to 30 seconds.
     */
    public long connectTimeout = 30;
    public TimeUnit connectTimeoutUnit = TimeUnit.SECONDS;

    public long readTimeout = 30;
    public TimeUnit readTimeoutUnit = TimeUnit.SECONDS;

    public long writeTimeout = 30;
    public TimeUnit writeTimeoutUnit = TimeUnit.SECONDS;

    /**
     * Retry on connection failure is off unless a constructor or the setter turns it on.
     */
    public boolean retryOnConnectionFailure = false;

    /**
     * This is false by default, and no constructor sets it. Only setTrustCertificates changes it.
     */
    public boolean trustCertificates = false;
    public int maxRequests = MAXREQUESTS;
    public int maxRequestsPerHost = MAXREQUESTSPERHOST;

    /**
     * Instantiates a new Http client config.
     *
     * @param connectTimeout the connect timeout
     * @param readTimeout    the read timeout
     * @param writeTimeout   the write timeout
     */
    public HttpClientConfig(long connectTimeout, long readTimeout, long writeTimeout) {
        // The default units are kept, so all three values are read as seconds.
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    /**
     * Instantiates a new Http client config.
     */
    public HttpClientConfig() {
    }

    /**
     * Instantiates a new Http client config.
     *
     * @param connectTimeout     the connect timeout
     * @param readTimeout        the read timeout
     * @param writeTimeout       the write timeout
     * @param connectTimeoutUnit the connect timeout unit
     */
    public HttpClientConfig(long connectTimeout, long readTimeout, long writeTimeout,
            TimeUnit connectTimeoutUnit) {
        // The single unit given applies to all three timeouts. For example, (500, 1000, 1000,
        // MILLISECONDS) means a 0.5 s connect timeout and 1 s read and write timeouts.
        this.connectTimeout = connectTimeout;
        this.connectTimeoutUnit = connectTimeoutUnit;
        this.readTimeout = readTimeout;
        this.readTimeoutUnit = connectTimeoutUnit;
        this.writeTimeout = writeTimeout;
        this.writeTimeoutUnit = connectTimeoutUnit;
    }

    /**
     * Instantiates a new Http client config.
     *
     * @param connectTimeout          the connect timeout
     * @param readTimeout             the read timeout
     * @param writeTimeout            the write timeout
     * @param retryOnConnectionFailure the retry on connection failure
     */
    public HttpClientConfig(long connectTimeout, long readTimeout, long writeTimeout,
            boolean retryOnConnectionFailure) {
        // The units stay at their seconds defaults, so these values are seconds.
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.retryOnConnectionFailure = retryOnConnectionFailure;
    }

    /**
     * Instantiates a new Http client config.
     *
     * @param connectTimeout     the connect timeout
     * @param readTimeout        the read timeout
     * @param writeTimeout       the write timeout
     * @param connectTimeoutUnit the connect timeout unit
     * @param retryOnConnectionFailure the retry on connection failure
     */
    public HttpClientConfig(long connectTimeout, long readTimeout, long writeTimeout,
            TimeUnit connectTimeoutUnit, boolean retryOnConnectionFailure) {
        // As in the four-argument unit constructor, one unit covers connect, read and write.
        this.connectTimeout = connectTimeout;
        this.connectTimeoutUnit = connectTimeoutUnit;
        this.readTimeout = readTimeout;
        this.readTimeoutUnit = connectTimeoutUnit;
        this.writeTimeout = writeTimeout;
        this.writeTimeoutUnit = connectTimeoutUnit;
        this.retryOnConnectionFailure = retryOnConnectionFailure;
    }

    /**
     * Sets connect timeout.
     *
     * @param connectTimeout the connect timeout
     */
    public void setConnectTimeout(long connectTimeout) {
        // This changes the value only, and the unit stays as it was. With the default unit,
        // setConnectTimeout(500) means 500 seconds.
        this.connectTimeout = connectTimeout;
    }

    /**
     * Sets connect timeout unit.
     *
     * @param connectTimeoutUnit the connect timeout unit
     */
    public void setConnectTimeoutUnit(TimeUnit connectTimeoutUnit) {
        // This changes the unit only, which reinterprets the stored value. With the default 30,
        // setting MILLISECONDS gives a 30 ms connect timeout.
        this.connectTimeoutUnit = connectTimeoutUnit;
    }

    /**
     * Sets read timeout.
     *
     * @param readTimeout the read timeout
     */
    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Sets read timeout unit.
     *
     * @param readTimeoutUnit the read timeout unit
     */
    public void setReadTimeoutUnit(TimeUnit readTimeoutUnit) {
        this.readTimeoutUnit = readTimeoutUnit;
    }

    /**
     * Sets write timeout.
     *
     * @param writeTimeout the write timeout
     */
    public void setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    /**
     * Sets write timeout unit.
     *
     * @param writeTimeoutUnit the write timeout unit
     */
    public void setWriteTimeoutUnit(TimeUnit writeTimeoutUnit) {
        this.writeTimeoutUnit = writeTimeoutUnit;
    }

    /**
     * Sets retry on connection failure.
     *
     * @param retryOnConnectionFailure the retry on connection failure
     */
    public void setRetryOnConnectionFailure(boolean retryOnConnectionFailure) {
        this.retryOnConnectionFailure = retryOnConnectionFailure;
    }

    /**
     * Gets connect timeout.
     *
     * @return the connect timeout
     */
    public long getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Gets connect timeout unit.
     *
     * @return the connect timeout unit
     */
    public TimeUnit getConnectTimeoutUnit() {
        return connectTimeoutUnit;
    }

    /**
     * Gets read timeout.
     *
     * @return the read timeout
     */
    public long getReadTimeout() {
        return readTimeout;
    }

    /**
     * Gets read timeout unit.
     *
     * @return the read timeout unit
     */
    public TimeUnit getReadTimeoutUnit() {
        return readTimeoutUnit;
    }

    /**
     * Gets write timeout.
     *
     * @return the write timeout
     */
    public long getWriteTimeout() {
        return writeTimeout;
    }

    /**
     * Gets write timeout unit.
     *
     * @return the write timeout unit
     */
    public TimeUnit getWriteTimeoutUnit() {
        return writeTimeoutUnit;
    }

    /**
     * Gets retry on connection failure.
     *
     * @return the retry on connection failure
     */
    public boolean getRetryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    /**
     * Is trust certificates
     *
     * @return trustCertificates true/false
     */
    public boolean isTrustCertificates() {
        return trustCertificates;
    }

    public void setTrustCertificates(boolean trustCertificates) {
        this.trustCertificates = trustCertificates;
    }

    /**
     * Gets max requests
     *
     * @return maxRequests
     */
    public int getMaxRequests() {
        return maxRequests;
    }

    /**
     * Sets max requests
     *
     * @param maxRequests the max requests
     */
    public void setMaxRequests(int maxRequests) {
        // No range check is made; any int is stored as given.
        this.maxRequests = maxRequests;
    }

    /**
     * Gets max requests per host
     *
     * @return maxRequestsPerHost
     */
    public int getMaxRequestsPerHost() {
        return maxRequestsPerHost;
    }

    /**
     * Sets max requests per host
     *
     * @param maxRequestsPerHost the max requests per host
     */
    public void setMaxRequestsPerHost(int maxRequestsPerHost) {
        // No range check is made, and nothing ties this value to maxRequests.
        this.maxRequestsPerHost = maxRequestsPerHost;
    }
}
