/*
 * Holds a URL and its expiry for the avatar image, the same shape as PresignConstrainedUrlInfo.
 */
package com.huawei.hiresearch.bridge.model.personal;

/**
 * Where to upload the avatar image.
 */
public class Avatar {
    private String url;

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
