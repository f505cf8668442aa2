package com.huawei.hiresearch.sensorprosdk.provider.interfaces;

import android.support.annotation.NonNull;

import com.huawei.hiresearch.sensorprosdk.datatype.alarm.AlarmClock;
import com.huawei.hiresearch.sensorprosdk.datatype.collectfile.CollectTaskStatus;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProEcgSceneConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUniteCollectTypeConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUnitePPGConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.ecg.EcgData;
import com.huawei.hiresearch.sensorprosdk.datatype.sensor.SensorData;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;

import java.util.List;

public interface ICustomProvider {
    /**
     * 注册实时回调，用于接收设备上报的数据
     *
     * @param callback 回调，byte数组类型返回
     */
    void registerCallback(SensorProCallback<byte[]> callback);

    /**
     * 注册实时心电回调，用于接收设备上报的心电数据
     *
     * @param callback 回调，接收解析后的数据
     */
    void registerEcgCallback(SensorProCallback<EcgData> callback);

    /**
     * 注册传感器原始数据回调，接收设备上报的传感器原始数据
     *
     * @param callback 回调，接收解析后的数据
     */
    void registerSensorCallback(SensorProCallback<SensorData> callback);
    
    /**
     * 开始采集手环的心电数据
     *
     * @param ecgConfigure 心电采集场景配置
     * @param callback     SensorProCallback，byte数组类型返回
     */
    void startCollectEcgData(@NonNull SensorProEcgSceneConfigure ecgConfigure,
            @NonNull SensorProCallback<byte[]> callback);

    /**
     * 停止采集手环的心电数据
     *
     * @param callback SensorProCallback，byte数组类型返回
     */
    void stopCollectEcgData(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 启动手环的定制数据采集
     *
     * @param uniteCollectTypeConfigure 协同采集配置信息
     * @param ppgConfigure              PPG采集配置信息
     * @param callback                  SensorProCallback，byte数组类型返回
     */
    void startCollectCustomData(@NonNull SensorProUniteCollectTypeConfigure uniteCollectTypeConfigure,
            SensorProUnitePPGConfigure ppgConfigure, @NonNull SensorProCallback<byte[]> callback);

    /**
     * 停止手环的定制数据采集
     *
     * @param callback SensorProCallback，byte数组类型返回
     */
    void stopCollectCustomData(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 读取设备当前的定制采集配置信息
     *
     * @param callback SensorProCallback，CollectTaskStatus返回
     */
    void readCustomConfigMessage(@NonNull SensorProCallback<CollectTaskStatus> callback);

    /**
     * 清除手环内的定制采集数据
     *
     * @param callback SensorProCallback，byte数组类型返回
     */
    void clearCustomData(@NonNull SensorProCallback<byte[]> callback);

    /**
     * 配置血氧Spo2功能
     *
     * @param timeSeconds 测量时长（单位：秒）
     * @param callback    SensorProCallback，byte数组类型返回
     */
    void configSpo2(int timeSeconds, @NonNull SensorProCallback<byte[]> callback);

    /**
     * 配置闹钟
     *
     * @param alarmClocks 闹钟信息列表
     * @param callback    SensorProCallback，byte数组类型返回
     */
    void configAlarmClock(List<AlarmClock> alarmClocks, SensorProCallback<byte[]> callback);

    /**
     * 查询闹钟
     *
     * @param callback SensorProCallback，List<AlarmClock>返回
     */
    void queryAlarmClock(@NonNull SensorProCallback<List<AlarmClock>> callback);
}
