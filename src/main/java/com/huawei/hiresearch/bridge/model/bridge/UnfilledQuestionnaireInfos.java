/*
 * Wraps a list of UnfilledQuestionnaireInfo entries. The list is null until set.
 */
package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;

/**
 * A list of unfilled questionnaires.
 */
public class UnfilledQuestionnaireInfos {
    private List<UnfilledQuestionnaireInfo> questionnaires;

    public List<UnfilledQuestionnaireInfo> getQuestionnaires() {
        return questionnaires;
    }

    public void setQuestionnaires(List<UnfilledQuestionnaireInfo> questionnaires) {
        this.questionnaires = questionnaires;
    }
}
