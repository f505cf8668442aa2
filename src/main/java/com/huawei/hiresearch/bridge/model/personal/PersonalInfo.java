/*
 * Holds personal details as stored in the cloud, keyed by healthCode. The other fields match
 * UserInfo.
 */
package com.huawei.hiresearch.bridge.model.personal;

/**
 * Personal details stored in the cloud.
 */
public class PersonalInfo {
    /**
     * The one field UserInfo lacks. It ties these details to a user.
     */
    private String healthCode;

    private String nickName;

    private String gender;

    private String birthday;

    /**
     * A boxed Integer, like weight, so a missing value is null and not 0.
     */
    private Integer height;

    private Integer weight;

    public String getHealthCode() {
        return healthCode;
    }

    public void setHealthCode(String healthCode) {
        this.healthCode = healthCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
