/*
 * Stores a URL string and its expiry as plain fields, the same url/expires pair that Avatar holds.
 */
package com.huawei.hiresearch.bridge.model.bridge;

/**
 * A pre-signed URL of a stored object.
 */
public class PresignConstrainedUrlInfo {
    private String url;

    /**
     * A boxed Long, so it reads as null rather than zero when never set.
     */
    private Long expires;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getExpires() {
        return expires;
    }

    public void setExpires(Long expires) {
        this.expires = expires;
    }
}
