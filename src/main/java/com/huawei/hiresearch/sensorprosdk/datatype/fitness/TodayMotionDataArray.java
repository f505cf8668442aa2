/*
 * Holds three int counters, steps, calories and distance, with no timestamp, unlike FitnessDetail.
 * Values are stored as given and read 0 until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.fitness;

/**
 * TodayMotionDataArray
 */
public class TodayMotionDataArray {
    private int steps;
    private int calories;
    private int distance;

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
