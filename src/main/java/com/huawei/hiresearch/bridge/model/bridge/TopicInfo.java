/*
 * Holds the topics of a questionnaire in one language, with an identifier and a name. The topic
 * entries stay as untyped maps.
 */
package com.huawei.hiresearch.bridge.model.bridge;

import java.util.List;
import java.util.Map;

/**
 * The topics of a questionnaire.
 */
public class TopicInfo {
    private String identifier;

    /**
     * Kept as a plain string. Which topics belong to which language is not checked here.
     */
    private String language;

    private String name;

    /**
     * Each topic is a string-keyed map whose values are Object, left for the caller to cast. The
     * field is null until set.
     */
    private List<Map<String, Object>> topics;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Map<String, Object>> getTopics() {
        return topics;
    }

    public void setTopics(List<Map<String, Object>> topics) {
        this.topics = topics;
    }
}
