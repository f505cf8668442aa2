/*
 * Container for at most one each of sensor, ECG, heart-rate, real-time RRI and SpO2 data objects.
 * Every field is null until set, so readers must expect any subset to be present. The getters
 * return the stored references without copying.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.custom;

import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RRIData;
import com.huawei.hiresearch.sensorprosdk.datatype.sensor.SensorData;
import com.huawei.hiresearch.sensorprosdk.datatype.spo2.RealTimeSpo2Data;

/**
 * FeatureData
 */
public class FeatureData {
    private SensorData sensorData;
    private EcgInfo ecgInfo;
    private HrData hrData;
    /**
     * The field and accessors are named realTimeRriData, while the type is RRIData.
     */
    private RRIData realTimeRriData;
    /**
     * The field and accessors are named spo2RawData, while the type is RealTimeSpo2Data.
     */
    private RealTimeSpo2Data spo2RawData;

    public SensorData getSensorData() {
        return sensorData;
    }

    public void setSensorData(SensorData sensorData) {
        this.sensorData = sensorData;
    }

    public EcgInfo getEcgInfo() {
        return ecgInfo;
    }

    public void setEcgInfo(EcgInfo ecgInfo) {
        this.ecgInfo = ecgInfo;
    }

    public HrData getHrData() {
        return hrData;
    }

    public void setHrData(HrData hrData) {
        this.hrData = hrData;
    }

    public RRIData getRealTimeRriData() {
        return realTimeRriData;
    }

    public void setRealTimeRriData(RRIData realTimeRriData) {
        this.realTimeRriData = realTimeRriData;
    }

    public RealTimeSpo2Data getSpo2RawData() {
        return spo2RawData;
    }

    public void setSpo2RawData(RealTimeSpo2Data spo2RawData) {
        this.spo2RawData = spo2RawData;
    }
}
