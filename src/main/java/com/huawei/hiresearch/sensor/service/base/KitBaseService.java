/*
 * Turns an inner data class into a Kit read and returns the records as a list of that class. A
 * static table maps each inner class to a Kit data type and statistic. queryData looks the class
 * up, runs HiHealthDataStore.execQuery over the query's range, and turns each returned
 * HiHealthData map into the inner class with Gson. Every result code goes through toResponse, so
 * only code 0 counts as success. Subclasses such as SportService chain queryData calls and release
 * their own resources in destroy.
 */
package com.huawei.hiresearch.sensor.service.base;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.hihealthkit.data.HiDataReadOption;
import com.huawei.hihealthkit.data.HiHealthData;
import com.huawei.hihealthkit.data.HiHealthDataType;
import com.huawei.hihealthkit.data.store.HiHealthDataStore;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.response.MessageResponse;
import com.huawei.hiresearch.sensor.SensorManager;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerBloodPressureData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerBodyCompositionData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerCommonSleepData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerHeartRateData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerSleepData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.bloodsugar.InnerBloodSugarData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.spo2.InnerLastSpo2Data;
import com.huawei.hiresearch.sensor.model.bean.inner.health.spo2.InnerMaxSpo2Data;
import com.huawei.hiresearch.sensor.model.bean.inner.health.spo2.InnerMeanSpo2Data;
import com.huawei.hiresearch.sensor.model.bean.inner.health.spo2.InnerMinSpo2Data;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.InnerRideData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.InnerRunData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.InnerRunPostureData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.InnerRunPostureDetailData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.InnerWalkData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.sum.InnerAltitudeSumData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.sum.InnerCalorieSumData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.sum.InnerDistanceSumData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.sum.InnerStepSumData;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;
import com.huawei.hiresearch.sensor.service.CustomStatusCodes;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Kit服务基类：按内部数据类型读取Kit数据
 */
public abstract class KitBaseService {
    /**
     * 内部数据类型对应的Kit数据类型和统计方式
     */
    private static final Map<Class<?>, int[]> READS = new HashMap<>();

    /**
     * One Gson instance shared by all queries; Gson is thread-safe, so concurrent Kit callbacks
     * can use it.
     */
    private static final Gson GSON = new Gson();

    static {
        // Each class registered below gets one entry. The four SpO2 classes share the SPO2 type
        // and differ only in statistic (max, min, avg, last), and the four sum classes read their
        // own type with STAT_SUM.
        read(InnerHeartRateData.class, HiHealthDataType.HEART_RATE, HiDataReadOption.STAT_NONE);
        read(InnerCommonSleepData.class, HiHealthDataType.SLEEP, HiDataReadOption.STAT_NONE);
        read(InnerSleepData.class, HiHealthDataType.SCIENTIFIC_SLEEP, HiDataReadOption.STAT_NONE);
        read(InnerBloodPressureData.class, HiHealthDataType.BLOOD_PRESSURE, HiDataReadOption.STAT_NONE);
        read(InnerBloodSugarData.class, HiHealthDataType.BLOOD_SUGAR, HiDataReadOption.STAT_NONE);
        read(InnerBodyCompositionData.class, HiHealthDataType.BODY_COMPOSITION, HiDataReadOption.STAT_NONE);
        read(InnerMaxSpo2Data.class, HiHealthDataType.SPO2, HiDataReadOption.STAT_MAX);
        read(InnerMinSpo2Data.class, HiHealthDataType.SPO2, HiDataReadOption.STAT_MIN);
        read(InnerMeanSpo2Data.class, HiHealthDataType.SPO2, HiDataReadOption.STAT_AVG);
        read(InnerLastSpo2Data.class, HiHealthDataType.SPO2, HiDataReadOption.STAT_LAST);
        read(InnerRunData.class, HiHealthDataType.RUN, HiDataReadOption.STAT_NONE);
        read(InnerWalkData.class, HiHealthDataType.WALK, HiDataReadOption.STAT_NONE);
        read(InnerRideData.class, HiHealthDataType.RIDE, HiDataReadOption.STAT_NONE);
        read(InnerRunPostureData.class, HiHealthDataType.RUN_POSTURE, HiDataReadOption.STAT_NONE);
        read(InnerRunPostureDetailData.class, HiHealthDataType.RUN_POSTURE_DETAIL, HiDataReadOption.STAT_NONE);
        read(InnerStepSumData.class, HiHealthDataType.STEP, HiDataReadOption.STAT_SUM);
        read(InnerDistanceSumData.class, HiHealthDataType.DISTANCE, HiDataReadOption.STAT_SUM);
        read(InnerCalorieSumData.class, HiHealthDataType.CALORIE, HiDataReadOption.STAT_SUM);
        read(InnerAltitudeSumData.class, HiHealthDataType.ALTITUDE, HiDataReadOption.STAT_SUM);
    }

    protected Context context;

    protected final int version;

    public KitBaseService(Context context, int version) {
        this.context = context;
        this.version = version;
    }

    /**
     * Registers innerClass; a second call for the same class replaces the earlier pair.
     */
    private static void read(Class<?> innerClass, int type, int stat) {
        READS.put(innerClass, new int[]{type, stat});
    }

    /**
     * 释放service持有的资源
     */
    public abstract void destroy();

    /**
     * 按时间范围读取Kit数据，转为内部数据类型的列表
     *
     * @param query      时间查询条件
     * @param innerClass 内部数据类型
     * @return 一条响应：成功时data为内部数据列表，失败时带Kit的错误码和描述
     */
    public Observable<MessageDataResponse> queryData(DataQuery query, Class<?> innerClass) {
        // This is null for a class never registered in READS, so read[0] below throws
        // NullPointerException before any Kit call.
        int[] read = READS.get(innerClass);
        // read[0] is the Kit data type and read[1] the statistic; for example, InnerMaxSpo2Data
        // gives SPO2 with STAT_MAX.
        HiDataReadOption option = new HiDataReadOption(read[0], query.getStartTime(), query.getEndTime(), read[1]);
        // Observable.create defers the Kit query until subscription, and each subscriber triggers
        // its own query. The timeout is read from SensorManager's config at that moment.
        return Observable.create(emitter -> HiHealthDataStore.execQuery(context, option,
                SensorManager.getConfig().getTimeout(), (resultCode, data) -> {
                    MessageResponse status = toResponse(resultCode);
                    MessageDataResponse<List<Object>> response = new MessageDataResponse<>(status.getCode(),
                            status.getMessage(), status.getSuccess());
                    // On failure the data stays unset, so callers check getSuccess before reading
                    // the list.
                    if (response.getSuccess()) {
                        List<Object> list = new ArrayList<>();
                        for (Object record : (List<?>) data) {
                            // The record's map becomes a JSON tree, and Gson binds its keys to
                            // innerClass fields by name; keys with no matching field are ignored.
                            list.add(GSON.fromJson(GSON.toJsonTree(((HiHealthData) record).getMap()), innerClass));
                        }
                        response.setData(list);
                    }
                    // One response is emitted whether the query worked or not, then the stream
                    // completes, so callers can chain it with flatMap.
                    emitter.onNext(response);
                    emitter.onComplete();
                }));
    }

    /**
     * Kit结果码转为响应：0为成功
     */
    public static MessageResponse toResponse(int resultCode) {
        // Example: resultCode 0 gives code "0" and success true; 3 gives code "3" and success
        // false, with the message looked up by that string.
        String code = String.valueOf(resultCode);
        return new MessageResponse(code, CustomStatusCodes.getStatusCodeMessage(code), 0 == resultCode);
    }
}
