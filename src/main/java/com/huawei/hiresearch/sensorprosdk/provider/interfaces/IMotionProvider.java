package com.huawei.hiresearch.sensorprosdk.provider.interfaces;

import android.support.annotation.NonNull;

import com.huawei.hiresearch.sensorprosdk.datatype.fitness.FitnessDetailData;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.HeartRateZone;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.TodayMotionDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.Intensity;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.RealTimeWorkoutData;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkOutRecord;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkOutRecordStatistics;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.WorkoutData;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;

import java.util.List;

public interface IMotionProvider {
    /**
     * 注册实时运动数据上报回调接口，接收手环上报的运动数据
     *
     * @param callback 实时运动数据上报回调
     */
    void registerRealtimeCallback(SensorProCallback<RealTimeWorkoutData> callback);

    /**
     * 获取指定时间段的运动详细数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  查询结果回调
     */
    void getDetailMotionData(int startTime, int endTime, SensorProCallback<FitnessDetailData> callback);

    /**
     * 获取指定时间段的单次运动记录
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  查询结果回调
     */
    void getSingleMotionRecords(int startTime, int endTime, SensorProCallback<List<WorkOutRecord>> callback);

    /**
     * 获取单次运动静态数据
     *
     * @param recordId 记录的ID
     * @param callback 查询结果回调
     */
    void getSingleMotionStaticMsg(int recordId, SensorProCallback<WorkOutRecordStatistics> callback);

    /**
     * 根据指定的单次运动记录，下载获取单次运动动态数据
     *
     * @param workOutRecord 指定的单次运动记录
     * @param callback      查询结果回调
     */
    void getMotionMsgDetail(WorkOutRecord workOutRecord, SensorProTransFileCallback<List<WorkoutData>> callback);

    /**
     * 获取当天总运动量信息
     *
     * @param callback 查询结果回调
     */
    void getTodayTotalMotion(@NonNull SensorProCallback<TodayMotionDataArray> callback);


    /**
     * 获取体力活动记录
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param callback  查询结果回调
     */
    void getSportIntensity(int startTime, int endTime, SensorProTransFileCallback<List<Intensity>> callback);

    /**
     * 切换运动状态
     *
     * @param type     配置类型
     * @param status   状态
     * @param callback 回调
     */
    void switchMotionStatus(int type, int status, @NonNull SensorProCallback<byte[]> callback);

    /**
     * 配置心率区间
     *
     * @param heartRateZone 心率范围实体
     * @param callback      回调
     */
    void configHeartRateRange(HeartRateZone heartRateZone, SensorProCallback<byte[]> callback);

    /**
     * 配置应用侧指定运动
     *
     * @param type     运动类型
     * @param callback 回调
     */
    void configAppWorkOut(int type, SensorProCallback<byte[]> callback);

    /**
     * 应用侧通知实时运动类型
     *
     * @param workOutKind 运动类型
     */
    void noticeRealTimeWorkOut(int workOutKind);
}
