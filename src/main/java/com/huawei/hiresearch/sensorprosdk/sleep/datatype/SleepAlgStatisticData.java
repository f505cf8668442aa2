/*
 * Plain bean for a sleep summary: the two boundary times, the minutes spent in each of four
 * states, and the user's age and gender. Every field is a primitive that reads 0 until set, and no
 * setter checks its value.
 */
package com.huawei.hiresearch.sensorprosdk.sleep.datatype;

/**
 * SleepAlgStatisticData
 */
public class SleepAlgStatisticData {
    /**
     * The times are stored as given; nothing here fixes their unit or checks that wakeUpTime is
     * not before fallAsleepTime.
     */
    private long fallAsleepTime;
    private long wakeUpTime;
    /**
     * The four minute counts are independent fields, not derived from the two times, so nothing
     * keeps their sum equal to the span between them.
     */
    private int deepSleepMinutes;
    private int lightSleepMinutes;
    private int remSleepMinutes;
    private int awakeMinutes;
    private int age;
    private int gender;

    public long getFallAsleepTime() {
        return fallAsleepTime;
    }

    public void setFallAsleepTime(long fallAsleepTime) {
        this.fallAsleepTime = fallAsleepTime;
    }

    public long getWakeUpTime() {
        return wakeUpTime;
    }

    public void setWakeUpTime(long wakeUpTime) {
        this.wakeUpTime = wakeUpTime;
    }

    public int getDeepSleepMinutes() {
        return deepSleepMinutes;
    }

    public void setDeepSleepMinutes(int deepSleepMinutes) {
        this.deepSleepMinutes = deepSleepMinutes;
    }

    public int getLightSleepMinutes() {
        return lightSleepMinutes;
    }

    public void setLightSleepMinutes(int lightSleepMinutes) {
        this.lightSleepMinutes = lightSleepMinutes;
    }

    public int getRemSleepMinutes() {
        return remSleepMinutes;
    }

    public void setRemSleepMinutes(int remSleepMinutes) {
        this.remSleepMinutes = remSleepMinutes;
    }

    public int getAwakeMinutes() {
        return awakeMinutes;
    }

    public void setAwakeMinutes(int awakeMinutes) {
        this.awakeMinutes = awakeMinutes;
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
