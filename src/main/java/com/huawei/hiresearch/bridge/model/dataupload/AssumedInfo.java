package com.huawei.hiresearch.bridge.model.dataupload;

import java.util.Map;

/**
 * Where and how to PUT one file: the pre-signed URL and the headers to send with it.
 */
public class AssumedInfo {
    private String url;

    private Map<String, String> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
