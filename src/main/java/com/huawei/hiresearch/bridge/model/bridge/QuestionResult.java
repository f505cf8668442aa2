/*
 * Pairs a question identifier with its answer as plain strings. The answer is kept as text
 * whatever the question asks, and either field may be null.
 */
package com.huawei.hiresearch.bridge.model.bridge;

/**
 * The answer to one question.
 */
public class QuestionResult {
    private String identifier;

    private String answer;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
