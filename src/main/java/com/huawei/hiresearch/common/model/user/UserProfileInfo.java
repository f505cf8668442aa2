/*
 * Holds a user's profile as a mutable bean: height in centimetres, weight in kilograms, an int
 * gender code and the birthday as a yyyyMMdd int.
 */
package com.huawei.hiresearch.common.model.user;

/**
 * 用户信息：身高（厘米）、体重（千克）、性别和生日（yyyyMMdd）
 */
public class UserProfileInfo {
    private int height;
    private double weight;
    private int gender;
    /**
     * Packed as year times 10000, plus month times 100, plus day. For example, month 12 and day 31
     * add 1231 to the year term. Zero means unset.
     */
    private int birthday;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }
}
