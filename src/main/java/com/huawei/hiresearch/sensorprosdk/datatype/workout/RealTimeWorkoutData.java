/*
 * Holds one timestamped workout sample with three int readings: hr, steps and distance. Each is
 * set independently with no check, so a sample may carry a heart rate while steps stay 0. An unset
 * sample reads 0 throughout.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.workout;

/**
 * RealTimeWorkoutData
 */
public class RealTimeWorkoutData {
    private long timeStamp;
    private int hr;
    private int steps;
    private int distance;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
