/*
 * Holds one day's SpO2 summary in percent as a mutable bean: start and end times, plus the
 * maximum, minimum, mean and last reading as doubles.
 */
package com.huawei.hiresearch.common.model.health;

/**
 * Health data: SpO2 of one day, in percent
 */
public class Spo2Data {
    private long startTime;
    private long endTime;
    /**
     * The four statistics are set independently, and nothing here checks that min is at most mean
     * or that mean is at most max.
     */
    private double max;
    private double min;
    private double mean;
    private double last;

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

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMean() {
        return mean;
    }

    public void setMean(double mean) {
        this.mean = mean;
    }

    public double getLast() {
        return last;
    }

    public void setLast(double last) {
        this.last = last;
    }
}
