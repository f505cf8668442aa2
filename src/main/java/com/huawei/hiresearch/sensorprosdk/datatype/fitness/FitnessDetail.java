/*
 * Holds one timestamped record of three int counters: steps, calories and distance. Fields are
 * stored unchecked and read back as set, and an unset record reads 0 throughout. No unit is fixed
 * here, so whoever writes and reads it must agree on one.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

/**
 * FitnessDetail
 */
public class FitnessDetail {
    private long timeStamp;
    private int steps;
    private int calories;
    private int distance;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
