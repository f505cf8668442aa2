/*
 * Holds a questionnaire that still awaits answers, without an owner or a status. convert turns it
 * into a QuestionnaireInfo with the owner filled in.
 */
package com.huawei.hiresearch.bridge.model.bridge;

/**
 * A questionnaire the user has not filled in yet.
 */
public class UnfilledQuestionnaireInfo {
    private String questionnaireId;

    private String name;

    private String projectId;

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

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Converts this entry into a QuestionnaireInfo in use (status 1) owned by the given user.
     */
    public QuestionnaireInfo convert(String healthCode, String projectId) {
        QuestionnaireInfo info = new QuestionnaireInfo();
        // Copies the id and the name unchanged, then fills the rest through setQuestionnaireInfo.
        info.setQuestionnaireId(questionnaireId);
        info.setName(name);
        // Fixed at 1 whatever the source says, since this entry has no status field of its own.
        info.setStatus(1);
        // Uses the projectId argument, not this entry's own projectId field. For example, an entry
        // with projectId "a" converted with "b" yields "b".
        info.setQuestionnaireInfo(healthCode, projectId, createTime);
        return info;
    }
}
