/*
 * Carries one query-type string for a questionnaire list query; it stays null until setQueryType
 * is called.
 */
package com.huawei.hiresearch.common.model;

/**
 * Query of a questionnaire list.
 */
public class QuestionnaireInput {
    private String queryType;

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
