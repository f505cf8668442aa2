/*
 * Holds the filters and paging values of an article list query; every field is a boxed type that
 * stays null until its setter is called, and the class has only getters and setters.
 */
package com.huawei.hiresearch.common.model;

/**
 * Query of an article list.
 */
public class ArticleInput {
    /**
     * Three optional flags that select banner, selected or dialog articles; each getter keeps the
     * is prefix of its field.
     */
    private Boolean isBanner;

    private Boolean isSelected;

    private Boolean isDialog;

    private String type;

    private Long startTime;

    private Long endTime;

    /**
     * Integer, not int, so limit and offset can be left unset rather than defaulting to 0.
     */
    private Integer limit;

    private Integer offset;

    public Boolean getIsBanner() {
        return isBanner;
    }

    public void setIsBanner(Boolean isBanner) {
        this.isBanner = isBanner;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Boolean getIsDialog() {
        return isDialog;
    }

    public void setIsDialog(Boolean isDialog) {
        this.isDialog = isDialog;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }
}
