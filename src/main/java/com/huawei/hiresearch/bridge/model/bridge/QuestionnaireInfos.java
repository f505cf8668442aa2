/*
 * Collects QuestionnaireInfo entries either by replacing the whole list or by adding them one at a
 * time.
 */
package com.huawei.hiresearch.bridge.model.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of questionnaires.
 */
public class QuestionnaireInfos {
    private List<QuestionnaireInfo> questionnaires;

    public List<QuestionnaireInfo> getQuestionnaires() {
        return questionnaires;
    }

    public void setQuestionnaires(List<QuestionnaireInfo> questionnaires) {
        this.questionnaires = questionnaires;
    }

    public void addQuestionnaireInfo(QuestionnaireInfo questionnaireInfo) {
        // Creates the list on the first add, so a fresh instance can be filled without calling
        // setQuestionnaires. A list handed to setQuestionnaires is appended to directly, not
        // copied.
        if (questionnaires == null) {
            questionnaires = new ArrayList<>();
        }
        questionnaires.add(questionnaireInfo);
    }
}
