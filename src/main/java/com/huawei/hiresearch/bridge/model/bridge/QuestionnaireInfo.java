/*
 * Describes one questionnaire of a study, together with the user and study it is tied to, as
 * mutable fields. Each field has its own setter. setQuestionnaireInfo sets healthCode, projectId
 * and createTime in one call. UnfilledQuestionnaireInfo.convert builds instances this way.
 */
package com.huawei.hiresearch.bridge.model.bridge;

/**
 * A questionnaire of the study; status 1 marks one that is in use.
 */
public class QuestionnaireInfo {
    private String questionnaireId;

    private String name;

    /**
     * A primitive int, so a questionnaire whose status was never set reads as 0, not 1.
     */
    private int status;

    private String projectId;

    private String healthCode;

    /**
     * A boxed Long, so an unknown creation time stays null instead of 0.
     */
    private Long createTime;

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getHealthCode() {
        return healthCode;
    }

    public void setHealthCode(String healthCode) {
        this.healthCode = healthCode;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Fills in the owner of this questionnaire.
     */
    public void setQuestionnaireInfo(String healthCode, String projectId, Long createTime) {
        // Overwrites all three fields together. Id, name and status are left as they were, which
        // is why convert sets those before calling this.
        this.healthCode = healthCode;
        this.projectId = projectId;
        this.createTime = createTime;
    }
}
