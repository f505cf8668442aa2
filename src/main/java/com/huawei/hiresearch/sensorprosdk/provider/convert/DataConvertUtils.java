package com.huawei.hiresearch.sensorprosdk.provider.convert;

import com.google.gson.Gson;
import com.huawei.hiresearch.sensorprosdk.datatype.Respiration.RespirationData;
import com.huawei.hiresearch.sensorprosdk.datatype.aragorn.TemperatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.audio.AudioData;
import com.huawei.hiresearch.sensorprosdk.datatype.barometer.BarometerData;
import com.huawei.hiresearch.sensorprosdk.datatype.battery.BatteryInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.bloodpressure.BloodPressureInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.gps.GpsData;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.motionsensor.GaitPostureHistoryData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2RawData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RriDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.sedentary.SedentaryData;
import com.huawei.hiresearch.sensorprosdk.datatype.sensor.PPGDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.sleep.DsStateT;
import com.huawei.hiresearch.sensorprosdk.datatype.wearable.WearStatus;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.Intensity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备文件解析。各文件的二进制格式与解析属于第二部分，此处尚未实现：返回空列表。
 */
public class DataConvertUtils {
    private static final Gson GSON = new Gson();

    private DataConvertUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static List<Spo2RawData> getSpo2RawDataList(byte[] data) {
        return new ArrayList<>();
    }

    public static List<Spo2RawData> getSpo2SecondsFilterData(byte[] data) {
        return new ArrayList<>();
    }

    public static List<Spo2FilterAvgData> getSpo2SecondsFilterDataList(byte[] data) {
        return new ArrayList<>();
    }

    public static List<Spo2FilterAvgData> getSpo2FilterDataList(byte[] data) {
        return new ArrayList<>();
    }

    public static List<DsStateT> getDsStateTList(byte[] data) {
        return new ArrayList<>();
    }

    public static List<PPGDataArray> getSleepDataList(byte[] data) {
        return new ArrayList<>();
    }

    public static List<AudioData> getContinuousAudio(byte[] data) {
        return new ArrayList<>();
    }

    public static List<BarometerData> getBarometerData(byte[] data) {
        return new ArrayList<>();
    }

    public static List<GaitPostureHistoryData> processGaitPostureData(byte[] data) {
        return new ArrayList<>();
    }

    public static List<GpsData> getGpsData(byte[] data) {
        return new ArrayList<>();
    }

    public static List<RespirationData> getContinuousRespirationData(byte[] data) {
        return new ArrayList<>();
    }

    public static List<RespirationData> getContinuousRespirationDataWithHead(byte[] data) {
        return new ArrayList<>();
    }

    public static List<RriDataArray> getRriSamplePointCustom(byte[] data) {
        return new ArrayList<>();
    }

    public static List<TemperatureData> getContinuousTemperatureData(byte[] data) {
        return new ArrayList<>();
    }

    public static List<TemperatureData> getTemperatureData(byte[] data) {
        return new ArrayList<>();
    }

    public static List<TemperatureData> getContinuousTemperatureDataWith32Head(byte[] data) {
        return new ArrayList<>();
    }

    public static List<HrData> getHrData(byte[] data) {
        return new ArrayList<>();
    }

    public static List<WearStatus> getBandWearStatus(byte[] data) {
        return new ArrayList<>();
    }

    public static List<WearStatus> getWearStatus(byte[] data) {
        return new ArrayList<>();
    }

    public static List<BatteryInfo> getBatteryInfo(byte[] data) {
        return new ArrayList<>();
    }

    public static List<BloodPressureInfo> getBloodPressureInfo(byte[] data) {
        return new ArrayList<>();
    }

    public static List<Intensity> getIntensity(byte[] data, boolean isWatch) {
        return new ArrayList<>();
    }

    public static List<SedentaryData> getSedentaryData(byte[] data, boolean isWatch) {
        return new ArrayList<>();
    }
}
