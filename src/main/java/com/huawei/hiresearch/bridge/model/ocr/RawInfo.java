package com.huawei.hiresearch.bridge.model.ocr;

/**
 * The image of a medical report to read.
 */
public class RawInfo {
    private String url;

    public RawInfo() {
    }

    public RawInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
