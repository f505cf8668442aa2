package com.huawei.hiresearch.sensorprosdk.provider.interfaces;

import android.support.annotation.NonNull;

import com.huawei.hiresearch.sensorprosdk.datatype.Respiration.RespirationData;
import com.huawei.hiresearch.sensorprosdk.datatype.aragorn.TemperatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialDataInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.DataCollectConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.HealthDataCollectConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RRIData;
import com.huawei.hiresearch.sensorprosdk.datatype.rri.RriDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.sleep.SleepAllData;
import com.huawei.hiresearch.sensorprosdk.datatype.spo2.RealTimeSpo2Data;
import com.huawei.hiresearch.sensorprosdk.datatype.wearable.WearStatus;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SensorProSleepDetailCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepStatusPoint;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.UserProfile;

import java.util.List;

public interface IHealthProvider {
    /**
     * 注册实时HR数据上报回调接口，接收手环上报的心率数据
     *
     * @param callback 实时心率上报回调
     */
    void registerNotificationHRCallback(SensorProCallback<HrData> callback);

    /**
     * 注册实时RRI数据上报回调接口，接收手环上报的RRI数据
     *
     * @param callback 实时RRI数据上报回调
     */
    void registerNotificationRRICallback(SensorProCallback<RRIData> callback);

    /**
     * 注册实时Spo2数据上报回调接口，接收手环上报的当前血氧数据
     *
     * @param callback 实时血氧上报回调
     */
    void registerNotificationSpo2Callback(SensorProCallback<RealTimeSpo2Data> callback);

    /**
     * 注册ECG数据上报回调接口,接收数据类型固定为{@link EcgInfo}
     *
     * @param callback 数据上报回调，EcgInfo的ECG数据
     */
    void registerNotificationECGCallback(SensorProCallback<EcgInfo> callback);

    /**
     * 获取心率历史数据
     *
     * @param startTime 开始时间
     * @param end       结束时间
     * @param callback  回调
     */
    void getHrDataHistory(int startTime, int end, @NonNull SensorProTransFileCallback<List<HrData>> callback);

    /**
     * 获取血氧历史数据
     *
     * @param startTime 开始时间
     * @param end       结束时间
     * @param callback  回调
     */
    void getSpo2DataHistory(int startTime, int end, @NonNull SensorProTransFileCallback<List<Spo2FilterAvgData>> callback);

    /**
     * 注册房颤数据上报回调接口
     *
     * @param callback 回调，附带房颤数据列表
     */
    void registerNotificationAtrialCallback(SensorProCallback<List<AtrialDataInfo>> callback);

    /**
     * 获取RRI历史数据
     *
     * @param startTime 开始时间
     * @param end       结束时间
     * @param callback  RRI历史数据
     */
    void getRriDataHistory(int startTime, int end, SensorProTransFileCallback<List<RriDataArray>> callback);

    /**
     * 通过传入时间范围获取原始睡眠数据
     *
     * @param startSeconds 开始时间时间戳，单位秒
     * @param endSeconds   结束时间时间戳，单位秒
     * @param callback     回调
     */
    void getSleepDataHistory(int startSeconds, int endSeconds, SensorProTransFileCallback<SleepAllData> callback);

    /**
     * 通过传入时间范围获取呼吸数据
     *
     * @param startSeconds 开始时间时间戳，单位秒
     * @param endSeconds   结束时间时间戳，单位秒
     * @param callback     回调
     */
    void getRespirationData(int startSeconds, int endSeconds, SensorProTransFileCallback<List<RespirationData>> callback);

    /**
     * 开启HR功能
     *
     * @param callback 是否开启功能，结果回调
     */
    void openHrActualSwitch(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 关闭HR功能
     *
     * @param callback 是否关闭功能，结果回调
     */
    void closeHrActualSwitch(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 睡眠状态通知:用户醒来
     *
     * @param callback 回调
     */
    void notifyAwake(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 睡眠状态通知:用户睡着了
     *
     * @param callback 回调
     */
    void notifyAsleep(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 开启科学睡眠功能
     *
     * @param callback 是否开启睡眠算法功能，结果回调
     */
    void openScientificSleepSwitch(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 关闭科学睡眠功能
     *
     * @param callback 是否关闭睡眠算法功能，结果回调
     */
    void closeScientificSleepSwitch(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 获取科学睡眠的详细数据
     *
     * @param userProfile 用户信息
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param callback    回调
     */
    void getSleepDetails(UserProfile userProfile, int startTime, int endTime,
            final SensorProSleepDetailCallback<SleepAlgDetailData> callback);

    /**
     * 获取科学睡眠的各个睡眠状态的时间点数据
     *
     * @param userProfile 用户信息
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param callback    回调
     */
    void getSleepStatusDetails(UserProfile userProfile, int startTime, int endTime,
            final SensorProSleepDetailCallback<List<SleepStatusPoint>> callback);

    /**
     * 开始采集健康数据
     *
     * @param configure 采样参数
     * @param callback  结果回调
     */
    @Deprecated
    void startMeasureData(HealthDataCollectConfigure configure, @NonNull SensorProCallback<byte[]> callback);

    /**
     * 停止采集健康数据
     *
     * @param callback 停止结果回调
     */
    void stopMeasureData(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 开始采集ECG数据，携带参数
     *
     * @param time     采集时间
     * @param callback 结果回调
     */
    void startEcgMeasureData(long time, @NonNull SensorProCallback<byte[]> callback);

    /**
     * 开始采集ECG数据
     *
     * @param callback 结果回调
     */
    void startEcgMeasureData(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 停止采集ECG数据
     *
     * @param callback 停止结果回调
     */
    void stopEcgMeasureData(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 开始采集房颤数据
     *
     * @param callback 结果回调
     */
    void startAtriaMeasureData(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 停止采集房颤数据
     *
     * @param callback 停止结果回调
     */
    void stopAtriaMeasureData(@NonNull SensorProCallback<byte[]> callback);


    /**
     * 获取一段时间内的温度数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  查询结果回调
     */
    void getTemperatureData(int startTime, int endTime, SensorProTransFileCallback<List<TemperatureData>> callback);

    /**
     * 获取一段时间内的佩戴状态数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  查询结果回调
     */
    void getWearableState(int startTime, int endTime, SensorProTransFileCallback<List<WearStatus>> callback);

    /**
     * 开始实时采集数据
     *
     * @param configure 采集参数配置
     * @param callback  结果回调
     */
    void startRealtimeMeasureData(DataCollectConfigure configure, @NonNull SensorProCallback<byte[]> callback);
}
