/*
 * Bundles a PPGDataArray object with a raw int array of acc values. Both are held by reference,
 * start null and are set independently of each other.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.sensor;

/**
 * SensorData
 */
public class SensorData {
    private PPGDataArray ppgDataArray;
    private int[] accDataArray;

    public PPGDataArray getPpgDataArray() {
        return ppgDataArray;
    }

    public void setPpgDataArray(PPGDataArray ppgDataArray) {
        this.ppgDataArray = ppgDataArray;
    }

    public int[] getAccDataArray() {
        return accDataArray;
    }

    public void setAccDataArray(int[] accDataArray) {
        this.accDataArray = accDataArray;
    }
}
