/*
 * Holds one real-time sport sample as a mutable bean: an int sport type, the sample time, steps,
 * distance, calories and heart rate, each zero until set.
 */
package com.huawei.hiresearch.common.model.sport.realtime;

/**
 * Real-time sport reading
 */
public class SportRealtimeData {
    private int sportType;
    private long time;
    private int steps;
    private double distance;
    private double calorie;
    /**
     * Heart rate is stored in the same object as the sport values, so one instance is a single
     * time-stamped snapshot of both.
     */
    private int heartRate;

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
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

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
