/*
 * Holds one sleep record as a mutable bean: start and end times, plus deep, light, REM and awake
 * durations in minutes and a score. Each of the five is an int that defaults to zero.
 */
package com.huawei.hiresearch.common.model.health;

/**
 * Health data: sleep, in minutes
 */
public class SleepData {
    private long startTime;
    private long endTime;
    /**
     * The four stage durations are stored separately. They are never summed or checked against
     * endTime minus startTime, so they need not add up to the span.
     */
    private int deepSleep;
    private int lightSleep;
    private int remSleep;
    private int awake;
    private int score;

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

    public int getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(int deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public void setLightSleep(int lightSleep) {
        this.lightSleep = lightSleep;
    }

    public int getRemSleep() {
        return remSleep;
    }

    public void setRemSleep(int remSleep) {
        this.remSleep = remSleep;
    }

    public int getAwake() {
        return awake;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
