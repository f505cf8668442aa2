/*
 * Holds one workout as a mutable bean: start and end times, an int sport type, distance in metres,
 * duration in seconds, calories in kcal and a step count.
 */
package com.huawei.hiresearch.common.model.sport;

/**
 * One workout: distance in metres, duration in seconds, calorie in kcal
 */
public class SportData {
    private long startTime;
    private long endTime;
    /**
     * The sport type is a bare int code, and nothing here lists or checks its allowed values.
     */
    private int sportType;
    private double distance;
    /**
     * Duration is stored apart from the two times, so it is not derived from endTime minus
     * startTime and may differ from it.
     */
    private long duration;
    private double calorie;
    private int steps;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}
