/*
 * Describes one informed consent of a study, by id, version, title and content. A flag records
 * whether it was signed.
 */
package com.huawei.hiresearch.bridge.model.consent;

/**
 * An informed consent of a study.
 */
public class InformedConsent {
    private String consentId;

    private String version;

    private String title;

    private String content;

    /**
     * A boxed Boolean, so it has three states: true, false, and null when never set.
     */
    private Boolean signed;

    public String getConsentId() {
        return consentId;
    }

    public void setConsentId(String consentId) {
        this.consentId = consentId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getSigned() {
        return signed;
    }

    public void setSigned(Boolean signed) {
        this.signed = signed;
    }
}
