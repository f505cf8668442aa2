/*
 * Holds one day's sport totals as a mutable bean: start and end times, plus steps, distance,
 * calories and altitude, each a double.
 */
package com.huawei.hiresearch.common.model.sport;

/**
 * Sport sums of one day
 */
public class SportSumData {
    private long startTime;
    private long endTime;
    /**
     * Steps is a double here but an int in SportData and SportRealtimeData, so a caller moving
     * values between them must convert.
     */
    private double steps;
    private double distance;
    private double calorie;
    private double altitude;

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

    public double getSteps() {
        return steps;
    }

    public void setSteps(double steps) {
        this.steps = steps;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
