/*
 * Age and gender for the sleep algorithm, held as plain ints with no range checks; both read 0
 * until set.
 */
package com.huawei.hiresearch.sensorprosdk.sleep.datatype;

/**
 * 睡眠算法用户信息
 */
public class UserProfile {
    private int age;
    private int gender;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
