/*
 * Exposes health queries and realtime heart-rate and RRI listeners by delegating each call to the
 * one HealthService created in the constructor from the given context and version. Each query
 * method takes the service's observable and composes a fresh MainTransformer onto it before
 * returning it. Each listener method passes straight through and returns nothing. dispose destroys
 * that shared service, and every other method keeps using the same service afterwards.
 */
package com.huawei.hiresearch.sensor.provider;

import android.content.Context;

import com.huawei.hiresearch.common.model.health.realtime.HeartRateRealTimeData;
import com.huawei.hiresearch.common.model.health.realtime.RRIRealTimeData;
import com.huawei.hiresearch.common.transformer.MainTransformer;
import com.huawei.hiresearch.sensor.interfaces.IDispose;
import com.huawei.hiresearch.sensor.listener.RealTimeDataReadListener;
import com.huawei.hiresearch.sensor.listener.RealTimeDataStopListener;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;
import com.huawei.hiresearch.sensor.service.HealthService;

import io.reactivex.Observable;

/**
 * 体征需求的提供类
 */
public class HealthProvider implements IDispose {
    /**
     * Public and final, so callers can reach the service directly and bypass the transformer
     * composition that the query methods add.
     */
    public final HealthService service;

    /**
     * 用于调用的唯一构造方法
     *
     * @param ctx     创建service的上下文
     * @param version Kit版本
     */
    public HealthProvider(Context ctx, int version) {
        service = new HealthService(ctx, version);
    }

    /**
     * 销毁内部的service
     */
    @Override
    public void dispose() {
        // Calls destroy on the service but does not clear the field, so the provider still holds
        // the destroyed service afterwards.
        service.destroy();
    }

    /**
     * 按时间范围查询血压实时数据
     *
     * @param dataQuery query
     * @return 查询结果
     */
    public Observable queryBloodPressure(
            DataQuery dataQuery) {
        Observable result = service.queryBloodPressure(dataQuery);
        // A new MainTransformer is built on every call and applied through compose, which hands
        // the whole upstream observable to it. The other query methods here follow the same
        // pattern.
        return result.compose(new MainTransformer<>());
    }

    /**
     * 按时间范围查询血糖数据
     *
     * @param dataQuery 时间查询条件
     * @return 查询结果
     */
    public Observable queryBloodSugar(
            DataQuery dataQuery) {
        Observable result = service.queryBloodSugar(dataQuery);
        return result.compose(new MainTransformer<>());
    }

    /**
     * 查询多条用户体组分数据，包括体重、体脂等信息。
     *
     * @param dataQuery 时间查询条件
     * @return 查询结果
     */
    public Observable queryBodyComposition(
            DataQuery dataQuery) {
        Observable result = service.queryBodyComposition(dataQuery);
        return result.compose(new MainTransformer<>());
    }

    /**
     * 按时间范围查询心率数据
     *
     * @param dataQuery 时间查询条件
     * @return 查询结果
     */
    public Observable queryHeartRate(
            DataQuery dataQuery) {
        Observable result = service.queryHeartRate(dataQuery);
        return result.compose(new MainTransformer<>());
    }

    /**
     * 查询常规睡眠数据
     *
     * @param dataQuery 时间查询条件
     * @return 查询结果
     */
    public Observable queryNormalSleepData(
            DataQuery dataQuery) {
        Observable result =
                service.queryNormalSleepData(dataQuery);
        return result.compose(new MainTransformer<>());
    }

    /**
     * 查询专业睡眠数据
     *
     * @param dataQuery 时间查询条件
     * @return 查询结果
     */
    public Observable queryScientificSleepData(
            DataQuery dataQuery) {
        Observable result =
                service.queryScientificSleepData(dataQuery);
        return result.compose(new MainTransformer<>());
    }

    /**
     * 按时间范围查询血氧数据
     *
     * @param dataQuery 时间查询条件
     * @return 查询结果
     */
    public Observable querySpo2(DataQuery dataQuery) {
        Observable result = service.querySpo2(dataQuery);
        return result.compose(new MainTransformer<>());
    }

    /**
     * 启动实时心率监听
     *
     * @param heartRateListener 心率数据监听器
     */
    public void startRealtimeHeartRate(RealTimeDataReadListener<HeartRateRealTimeData> heartRateListener) {
        // Registration is passed straight to the service, and data arrives through the listener
        // rather than through a return value.
        service.startRealtimeHeartRate(heartRateListener);
    }

    /**
     * 启动心率变异性数据的监听
     *
     * @param rriListener 变异性数据监听器
     */
    public void startRealtimeRRI(RealTimeDataReadListener<RRIRealTimeData> rriListener) {
        // RRI listening is started independently of heart-rate listening and has its own pair of
        // stop methods.
        service.startRealtimeRRI(rriListener);
    }

    /**
     * 停止实时心率数据监听
     *
     * @param stopListener 心率数据监听器停止结果
     */
    public void stopRealtimeHeartRate(RealTimeDataStopListener stopListener) {
        // The overloads that take a listener report the stop result to it. The no-argument forms
        // below stop without a callback.
        service.stopRealtimeHeartRate(stopListener);
    }

    /**
     * 停止心率变异性数据监听
     *
     * @param stopListener 心率变异性数据监听器停止结果
     */
    public void stopRealtimeRRI(RealTimeDataStopListener stopListener) {
        service.stopRealtimeRRI(stopListener);
    }

    /**
     * 停止实时心率数据监听
     */
    public void stopRealtimeHeartRate() {
        service.stopRealtimeHeartRate();
    }

    /**
     * 停止心率变异性数据监听
     */
    public void stopRealtimeRRI() {
        service.stopRealtimeRRI();
    }
}
