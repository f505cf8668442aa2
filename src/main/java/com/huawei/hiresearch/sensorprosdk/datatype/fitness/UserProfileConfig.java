/*
 * Holds four int profile values: height, weight, age and gender. Gender is an int code rather than
 * an enum. The setters accept any int, including 0 or negatives, and no unit is fixed here.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

/**
 * UserProfileConfig
 */
public class UserProfileConfig {
    private int height;
    private int weight;
    private int age;
    private int gender;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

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
