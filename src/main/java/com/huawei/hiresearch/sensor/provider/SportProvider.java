package com.huawei.hiresearch.sensor.provider;

import android.content.Context;

import com.huawei.hiresearch.common.model.sport.realtime.SportRealtimeData;
import com.huawei.hiresearch.common.transformer.MainTransformer;
import com.huawei.hiresearch.sensor.interfaces.IDispose;
import com.huawei.hiresearch.sensor.listener.RealTimeDataStopListener;
import com.huawei.hiresearch.sensor.listener.RealTimeSportDataReadListener;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;
import com.huawei.hiresearch.sensor.service.SportService;

import io.reactivex.Observable;

/**
 * 运动需求的提供类
 */
public class SportProvider implements IDispose {
    /**
     * Owned by this provider: made in the constructor and destroyed only through dispose().
     */
    public final SportService service;

    /**
     * 用于调用的唯一构造方法
     *
     * @param ctx     创建service的上下文
     * @param version Kit版本
     */
    public SportProvider(Context ctx, int version) {
        service = new SportService(ctx,version);
    }

    /**
     * 销毁内部的service
     */
    @Override
    public void dispose() {
        service.destroy();
    }

    /**
     * 按时间范围查询自行车运动数据
     *
     * @param dataQuery dataQuery
     * @return 查询结果
     */
    public Observable querySingleSportRide(DataQuery dataQuery) {
        Observable result = service.querySingleSportRide(dataQuery);
        // Wrapped in a MainTransformer like the run and walk queries; the posture and sum queries
        // below return the service chain unchanged.
        return result.compose(new MainTransformer<>());
    }

    /**
     * 按时间范围查询跑步数据
     *
     * @param dataQuery 时间查询条件
     * @return 查询结果
     */
    public Observable querySingleSportRun(DataQuery dataQuery) {
        Observable result = service.querySingleSportRun(dataQuery);
        return result.compose(new MainTransformer<>());
    }

    /**
     * 按开始时间和结束时间查询跑步姿态数据详情
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 查询结果
     */
    public Observable queryRunPostureDetailData(long startTime, long endTime) {
        // The provider name differs from the service method it calls, and the chain comes back
        // without a MainTransformer.
        Observable result = service.querySingleSportRunPostureDetail(startTime, endTime);
        return result;
    }

    /**
     * 按开始时间和结束时间查询跑步姿态数据汇总
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 查询结果
     */
    public Observable querySingleSportRunPosture(
            long startTime,
            long endTime) {
        // Takes raw start and end times instead of a DataQuery and, like the detail query, skips
        // the MainTransformer.
        Observable result = service.querySingleSportRunPosture(startTime, endTime);
        return result;
    }

    /**
     * 按时间范围查询步行数据
     *
     * @param dataQuery 时间查询条件
     * @return 查询结果
     */
    public Observable querySingleSportWalk(
            DataQuery dataQuery) {
        Observable result = service.querySingleSportWalk(dataQuery);
        return result.compose(new MainTransformer<>());
    }

    /**
     * 查询运动总和数据
     *
     * @param dataQuery 时间查询条件
     * @return 查询结果
     */
    public Observable querySportSum(DataQuery dataQuery) {
        // Returned without a MainTransformer, unlike the other DataQuery queries in this class.
        Observable result = service.querySportSum(dataQuery);
        return result;
    }

    /**
     * 启动实时常用运动的数据监听
     *
     * @param listener 常用运动数据监听器
     */
    public void startRealtimeSport(RealTimeSportDataReadListener<SportRealtimeData> listener) {
        service.startRealtimeSport(listener);
    }

    /**
     * 开始某项运动的推送，带有监听，可停止
     *
     * @param sportType 运动类型
     * @param listener  运动的监听
     */
    public void startSport(int sportType, RealTimeSportDataReadListener<SportRealtimeData> listener) {
        // sportType is passed through unchecked; this provider does not validate it.
        service.startSport(sportType, listener);
    }

    /**
     * 停止常用运动数据的监听
     *
     * @param stopListener 停止结果监听器
     */
    public void stopRealtimeSport(RealTimeDataStopListener stopListener) {
        service.stopRealtimeSport(stopListener);
    }

    /**
     * 停止某项运动数据的监听
     *
     * @param stopListener 停止结果监听器
     */
    public void stopSport(RealTimeDataStopListener stopListener) {
        // Takes only a listener, with no sport type.
        service.stopSport(stopListener);
    }

    /**
     * 停止常用运动数据的监听
     */
    public void stopRealtimeSport() {
        // Overload without a listener; stopSport has no such overload here.
        service.stopRealtimeSport();
    }

}
