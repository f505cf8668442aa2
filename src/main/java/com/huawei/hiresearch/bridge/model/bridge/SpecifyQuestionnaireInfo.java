/*
 * Holds one questionnaire by template id and name, plus its questions as untyped records. Callers
 * read question fields from each map by key.
 */
package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;
import java.util.Map;

/**
 * One questionnaire with its questions.
 */
public class SpecifyQuestionnaireInfo {
    /**
     * The template this questionnaire is identified by, kept as a string.
     */
    private String templateId;

    private String name;

    /**
     * Each question is a string-keyed map with Object values, so its shape is not fixed by this
     * class.
     */
    private List<Map<String, Object>> questions;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Map<String, Object>> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Map<String, Object>> questions) {
        this.questions = questions;
    }
}
