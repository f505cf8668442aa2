/*
 * A mutable bean with a getter and setter for each field, with no checks and no copies, so the
 * arrays stay shared with whoever set them. AtrialDataInfoClone fills every field except
 * sportStatus, which stays 0.
 */
package com.study.heart.model.bean;

/**
 * Stand-in for the proprietary algorithm library's HeartRateAlgResultBeanTest (the vendor library is not available):
 * a plain bean holding what the SDK reads.
 */
public class HeartRateAlgResultBeanTest {
    private float[] array_hr;
    private int array_hr_len;
    private int[] array_hr_idx;
    private byte[] array_type_idx;
    private float[] array_hr_data;
    private double[] array_inside_rr;
    private double[] array_outside_rr;
    private byte[] typeIdArrInside;
    private float[] ppgHrValInside;
    private int predict_value;
    private float predict_prob;
    private int[] rriDataIdx;
    private int[] sqiDataIdx;
    private int[] points;
    private int sportStatus;
    private int isPremBeat;
    private float premPredictProb;

    public float[] getArray_hr() {
        return array_hr;
    }

    public void setArray_hr(float[] array_hr) {
        this.array_hr = array_hr;
    }

    public int getArray_hr_len() {
        return array_hr_len;
    }

    public void setArray_hr_len(int array_hr_len) {
        this.array_hr_len = array_hr_len;
    }

    public int[] getArray_hr_idx() {
        return array_hr_idx;
    }

    public void setArray_hr_idx(int[] array_hr_idx) {
        this.array_hr_idx = array_hr_idx;
    }

    public byte[] getArray_type_idx() {
        return array_type_idx;
    }

    public void setArray_type_idx(byte[] array_type_idx) {
        this.array_type_idx = array_type_idx;
    }

    public float[] getArray_hr_data() {
        return array_hr_data;
    }

    public void setArray_hr_data(float[] array_hr_data) {
        this.array_hr_data = array_hr_data;
    }

    public double[] getArray_inside_rr() {
        return array_inside_rr;
    }

    public void setArray_inside_rr(double[] array_inside_rr) {
        this.array_inside_rr = array_inside_rr;
    }

    public double[] getArray_outside_rr() {
        return array_outside_rr;
    }

    public void setArray_outside_rr(double[] array_outside_rr) {
        this.array_outside_rr = array_outside_rr;
    }

    public byte[] getTypeIdArrInside() {
        return typeIdArrInside;
    }

    public void setTypeIdArrInside(byte[] typeIdArrInside) {
        this.typeIdArrInside = typeIdArrInside;
    }

    public float[] getPpgHrValInside() {
        return ppgHrValInside;
    }

    public void setPpgHrValInside(float[] ppgHrValInside) {
        this.ppgHrValInside = ppgHrValInside;
    }

    public int getPredict_value() {
        return predict_value;
    }

    public void setPredict_value(int predict_value) {
        this.predict_value = predict_value;
    }

    public float getPredict_prob() {
        return predict_prob;
    }

    public void setPredict_prob(float predict_prob) {
        this.predict_prob = predict_prob;
    }

    public int[] getRriDataIdx() {
        return rriDataIdx;
    }

    public void setRriDataIdx(int[] rriDataIdx) {
        this.rriDataIdx = rriDataIdx;
    }

    public int[] getSqiDataIdx() {
        return sqiDataIdx;
    }

    public void setSqiDataIdx(int[] sqiDataIdx) {
        this.sqiDataIdx = sqiDataIdx;
    }

    public int[] getPoints() {
        return points;
    }

    public void setPoints(int[] points) {
        this.points = points;
    }

    public int getSportStatus() {
        return sportStatus;
    }

    public void setSportStatus(int sportStatus) {
        this.sportStatus = sportStatus;
    }

    public int getIsPremBeat() {
        return isPremBeat;
    }

    public void setIsPremBeat(int isPremBeat) {
        this.isPremBeat = isPremBeat;
    }

    public float getPremPredictProb() {
        return premPredictProb;
    }

    public void setPremPredictProb(float premPredictProb) {
        this.premPredictProb = premPredictProb;
    }
}
