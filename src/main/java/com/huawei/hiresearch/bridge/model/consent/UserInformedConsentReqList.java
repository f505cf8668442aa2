/*
 * Wraps the list of InformedConsent entries the user signs. The list is null until set.
 */
package com.huawei.hiresearch.bridge.model.consent;

import java.util.List;

/**
 * The informed consents the user signs.
 */
public class UserInformedConsentReqList {
    private List<InformedConsent> informedConsentList;

    public List<InformedConsent> getInformedConsentList() {
        return informedConsentList;
    }

    public void setInformedConsentList(List<InformedConsent> informedConsentList) {
        this.informedConsentList = informedConsentList;
    }
}
