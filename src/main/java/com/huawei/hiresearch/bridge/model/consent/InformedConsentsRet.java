/*
 * Wraps the list of InformedConsent entries of a study. The list is null until set.
 */
package com.huawei.hiresearch.bridge.model.consent;

import java.util.List;

/**
 * The informed consents of a study.
 */
public class InformedConsentsRet {
    private List<InformedConsent> informedConsentList;

    public List<InformedConsent> getInformedConsentList() {
        return informedConsentList;
    }

    public void setInformedConsentList(List<InformedConsent> informedConsentList) {
        this.informedConsentList = informedConsentList;
    }
}
