/*
 * Holds one body composition reading as a mutable bean: start and end times, plus weight, body fat
 * rate and BMI as doubles.
 */
package com.huawei.hiresearch.common.model.health;

/**
 * Health data: body composition
 */
public class BodyCompositionData {
    private long startTime;
    private long endTime;
    private double weight;
    private double bodyFatRate;
    /**
     * BMI is stored as given and never derived from weight here. The setters do no range checks,
     * so a value that is never set reads as 0.0.
     */
    private double bmi;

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

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBodyFatRate() {
        return bodyFatRate;
    }

    public void setBodyFatRate(double bodyFatRate) {
        this.bodyFatRate = bodyFatRate;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }
}
