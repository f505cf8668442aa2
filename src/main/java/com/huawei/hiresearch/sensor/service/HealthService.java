/*
 * Reads stored health records and streams live heart rate and RRI readings, on top of an inherited
 * kit base service. Each record query passes a record class to the inherited queryData, then
 * flatMaps the single response through a static converter into a typed response. Blood oxygen
 * takes four chained queries (max, min, mean, last): each successful result is kept in a
 * one-element array, and all four are merged at the end. Live readings each use a client held in a
 * field, created on first start; the stop methods clear the field, and destroy stops both clients.
 */
package com.huawei.hiresearch.sensor.service;

import android.content.Context;

import com.huawei.hiresearch.common.model.health.Spo2Data;
import com.huawei.hiresearch.common.model.health.realtime.HeartRateRealTimeData;
import com.huawei.hiresearch.common.model.health.realtime.RRIRealTimeData;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.listener.RealTimeDataReadListener;
import com.huawei.hiresearch.sensor.listener.RealTimeDataStopListener;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerBloodPressureData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerBodyCompositionData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerCommonSleepData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerHeartRateData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerSleepData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerSpo2Data;
import com.huawei.hiresearch.sensor.model.bean.inner.health.bloodsugar.InnerBloodSugarData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.spo2.InnerLastSpo2Data;
import com.huawei.hiresearch.sensor.model.bean.inner.health.spo2.InnerMaxSpo2Data;
import com.huawei.hiresearch.sensor.model.bean.inner.health.spo2.InnerMeanSpo2Data;
import com.huawei.hiresearch.sensor.model.bean.inner.health.spo2.InnerMinSpo2Data;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;
import com.huawei.hiresearch.sensor.model.response.BloodPressureResp;
import com.huawei.hiresearch.sensor.model.response.BloodSugarDataResp;
import com.huawei.hiresearch.sensor.model.response.BodyCompositionResp;
import com.huawei.hiresearch.sensor.model.response.HeartRateDataResp;
import com.huawei.hiresearch.sensor.model.response.SleepDataResp;
import com.huawei.hiresearch.sensor.model.response.Spo2DataResp;
import com.huawei.hiresearch.sensor.service.base.KitBaseService;
import com.huawei.hiresearch.sensor.service.realtime.HeartRateRealTimeReadClient;
import com.huawei.hiresearch.sensor.service.realtime.RRIRealTimeReadClient;
import com.huawei.hiresearch.sensor.service.realtime.RealTimeReadClient;
import com.huawei.hiresearch.sensor.utils.DataMergeUtils;
import com.huawei.hiresearch.sensor.utils.ResponseUtil;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Get health data.
 */
public class HealthService extends KitBaseService {

    /**
     * Created by the first startRealtimeHeartRate and reused until a stop method sets it back to
     * null; null means no heart rate client exists.
     */
    public RealTimeReadClient heartRateRealTimeReadClient;

    /**
     * Created by the first startRealtimeRRI and reused until a stop method clears it; null means
     * no RRI client exists.
     */
    public RealTimeReadClient rriRealTimeReadClient;

    /**
     * The context and user id go to the base service; the inherited context is later used to build
     * the real-time clients.
     */
    public HealthService(Context context, int userId) {
        super(context, userId);
    }

    /**
     * Stops any client that exists but leaves both fields set, unlike the stop methods, which also
     * clear them.
     */
    @Override
    public void destroy() {
        if (Objects.nonNull(this.heartRateRealTimeReadClient)) {
            this.heartRateRealTimeReadClient.stop();
        }
        if (Objects.nonNull(this.rriRealTimeReadClient)) {
            this.rriRealTimeReadClient.stop();
        }
    }

    /**
     * Querying Heart Rate Data.
     * @param query Data query conditions.
     * @return Heart rate data query results.
     */
    public Observable queryHeartRate(DataQuery query) {
        // queryData emits one MessageDataResponse of raw records, and flatMap replaces it with the
        // converted heart rate response.
        return this.queryData(query, InnerHeartRateData.class)
                .flatMap(HealthService::convertHeartRate);
    }

    /**
     * Query Ordinary Sleep Data.
     * @param query Data query conditions.
     * @return Ordinary sleep data query results.
     */
    public Observable queryNormalSleepData(DataQuery query) {
        // Reads common sleep records; the scientific query below reads a different record class
        // but converts to the same SleepDataResp type.
        return this.queryData(query, InnerCommonSleepData.class)
                .flatMap(HealthService::convertNormalSleep);
    }

    /**
     * Query Scientific Sleep Data.
     * @param query Data query conditions.
     * @return Scientific sleep data query results.
     */
    public Observable queryScientificSleepData(DataQuery query) {
        return this.queryData(query, InnerSleepData.class)
                .flatMap(HealthService::convertScientificSleep);
    }

    /**
     * Query Blood Pressure Data.
     * @param query Data query conditions.
     * @return Blood pressure data query results.
     */
    public Observable queryBloodPressure(DataQuery query) {
        return this.queryData(query, InnerBloodPressureData.class)
                .flatMap(HealthService::convertBloodPressure);
    }

    /**
     * Querying the Blood Sugar Data.
     * @param query Data query conditions.
     * @return Blood sugar data query results.
     */
    public Observable queryBloodSugar(DataQuery query) {
        return this.queryData(query, InnerBloodSugarData.class)
                .flatMap(HealthService::convertBloodSugar);
    }

    /**
     * Query Body Composition Data.
     * @param query Data query conditions.
     * @return Body composition data query result.
     */
    public Observable queryBodyComposition(DataQuery query) {
        return this.queryData(query, InnerBodyCompositionData.class)
                .flatMap(HealthService::convertBodyComposition);
    }

    /**
     * Start real-time heart rate reporting.
     * @param listener Callback interface for real-time heart rate data reporting.
     */
    public void startRealtimeHeartRate(RealTimeDataReadListener<HeartRateRealTimeData> listener) {
        // A second start reuses the existing client with the new listener rather than building
        // another, so at most one heart rate client is held at a time.
        if (Objects.nonNull(this.heartRateRealTimeReadClient)) {
            this.heartRateRealTimeReadClient.start(listener);
        } else {
            this.heartRateRealTimeReadClient = new HeartRateRealTimeReadClient(context);
            this.heartRateRealTimeReadClient.start(listener);
        }
    }

    /**
     * Stop real-time heart rate reporting.
     */
    public void stopRealtimeHeartRate() {
        if (Objects.nonNull(this.heartRateRealTimeReadClient)) {
            this.heartRateRealTimeReadClient.stop();
        }
        // Cleared even if it was already null, so the next start always builds a fresh client.
        this.heartRateRealTimeReadClient = null;
    }

    /**
     * Stop real-time heart rate reporting.
     * @param listener Callback interface for stopping real-time heart rate data reporting.
     */
    public void stopRealtimeHeartRate(RealTimeDataStopListener listener) {
        // When no client exists, the stop listener is not passed anywhere, so it gets no callback
        // from this method.
        if (Objects.nonNull(this.heartRateRealTimeReadClient)) {
            this.heartRateRealTimeReadClient.stop(listener);
        }
        this.heartRateRealTimeReadClient = null;
    }

    /**
     * Start real-time RRI reporting.
     * @param listener Callback interface for real-time RRI data reporting.
     */
    public void startRealtimeRRI(RealTimeDataReadListener<RRIRealTimeData> listener) {
        // Same reuse rule as heart rate: one RRI client is built from the context and kept until a
        // stop clears it.
        if (Objects.nonNull(this.rriRealTimeReadClient)) {
            this.rriRealTimeReadClient.start(listener);
        } else {
            this.rriRealTimeReadClient = new RRIRealTimeReadClient(context);
            this.rriRealTimeReadClient.start(listener);
        }
    }

    /**
     * Stop real-time RRI reporting.
     */
    public void stopRealtimeRRI() {
        if (Objects.nonNull(this.rriRealTimeReadClient)) {
            this.rriRealTimeReadClient.stop();
        }
        this.rriRealTimeReadClient = null;
    }

    /**
     * Stop real-time RRI reporting.
     * @param listener Callback interface for stopping real-time RRI data reporting.
     */
    public void stopRealtimeRRI(RealTimeDataStopListener listener) {
        // As with heart rate, the listener is only handed to an existing client, and the field is
        // cleared in both cases.
        if (Objects.nonNull(this.rriRealTimeReadClient)) {
            this.rriRealTimeReadClient.stop(listener);
        }
        this.rriRealTimeReadClient = null;
    }

    /**
     * Query blood oxygen data.
     *
     * @param query Data query conditions.
     * @return Oxygen saturation data query result.
     */
    public Observable querySpo2(DataQuery query) {
        // Lambdas can only capture effectively final locals, so each stage's response goes into
        // slot 0 of its array; a slot is written only when that stage succeeds.
        MessageDataResponse[] maxResp = new MessageDataResponse[1];
        MessageDataResponse[] minResp = new MessageDataResponse[1];
        MessageDataResponse[] meanResp = new MessageDataResponse[1];
        MessageDataResponse[] lastResp = new MessageDataResponse[1];

        // Trace: if max succeeds, it is stored and min is queried. If min then fails, the mean
        // step receives a failed response and passes on a copy instead of querying, and so does
        // the last step. The merge then reports the min stage's code and message.
        return this.queryData(query, InnerMaxSpo2Data.class)
                .flatMap(inner -> this.queryMinSpo2(maxResp, query, inner))
                .flatMap(inner -> this.queryMeanSpo2(minResp, query, inner))
                .flatMap(inner -> this.queryLastSpo2(meanResp, query, inner))
                .flatMap(inner -> mergeSpo2Result(maxResp, minResp, meanResp, lastResp, inner));
    }

    /**
     * The step after the max query, as app/health's HealthQueryMapper kind 0 runs it.
     */
    public static ObservableSource b(HealthService service, MessageDataResponse[] maxResp, DataQuery query,
                                     MessageDataResponse input) {
        // Forwards unchanged to the instance step, with the service given as an explicit argument.
        return service.queryMinSpo2(maxResp, query, input);
    }

    /**
     * The step after the min query (HealthQueryMapper kind 1).
     */
    public static ObservableSource c(HealthService service, MessageDataResponse[] minResp, DataQuery query,
                                     MessageDataResponse input) {
        return service.queryMeanSpo2(minResp, query, input);
    }

    /**
     * The step after the mean query (HealthQueryMapper's other kinds).
     */
    public static ObservableSource a(HealthService service, MessageDataResponse[] meanResp, DataQuery query,
                                     MessageDataResponse input) {
        return service.queryLastSpo2(meanResp, query, input);
    }

    /**
     * The merge step (HealthMergeMapper kind 0).
     */
    public static ObservableSource a(MessageDataResponse[] maxResp, MessageDataResponse[] minResp,
                                     MessageDataResponse[] meanResp, MessageDataResponse[] lastResp,
                                     MessageDataResponse input) {
        // Forwards unchanged to the private merge, with the same four slot arrays the chain
        // shares.
        return mergeSpo2Result(maxResp, minResp, meanResp, lastResp, input);
    }

    private ObservableSource<MessageDataResponse> queryMinSpo2(MessageDataResponse[] maxResp, DataQuery query,
                                     MessageDataResponse maxSpo2MsgResp) {
        // On success, the max response must be stored before the min query runs, because only the
        // merge reads its data. On failure, no query runs, and a new response with only the code,
        // message and false flag is emitted, without any data.
        if (maxSpo2MsgResp.getSuccess()) {
            maxResp[0] = maxSpo2MsgResp;
            return this.queryData(query, InnerMinSpo2Data.class);
        } else {
            MessageDataResponse<Object> spo2DataResp = new MessageDataResponse<>(
                    maxSpo2MsgResp.getCode(),
                    maxSpo2MsgResp.getMessage(),
                    maxSpo2MsgResp.getSuccess());
            return Observable.just(spo2DataResp);
        }
    }

    private ObservableSource<MessageDataResponse> queryMeanSpo2(MessageDataResponse[] minResp, DataQuery query,
                                      MessageDataResponse minSpo2MsgResp) {
        // Same pattern: store min on success, or pass on a data-free copy of the failure so the
        // mean and last queries are skipped.
        if (minSpo2MsgResp.getSuccess()) {
            minResp[0] = minSpo2MsgResp;
            return this.queryData(query, InnerMeanSpo2Data.class);
        } else {
            MessageDataResponse<Object> spo2DataResp = new MessageDataResponse<>(
                    minSpo2MsgResp.getCode(),
                    minSpo2MsgResp.getMessage(),
                    minSpo2MsgResp.getSuccess());
            return Observable.just(spo2DataResp);
        }
    }

    private ObservableSource<MessageDataResponse> queryLastSpo2(MessageDataResponse[] meanResp, DataQuery query,
                                      MessageDataResponse meanSpo2MsgResp) {
        // Same pattern for mean: once this stage succeeds, three of the four slots are filled and
        // only the last query remains.
        if (meanSpo2MsgResp.getSuccess()) {
            meanResp[0] = meanSpo2MsgResp;
            return this.queryData(query, InnerLastSpo2Data.class);
        } else {
            MessageDataResponse<Object> spo2DataResp = new MessageDataResponse<>(
                    meanSpo2MsgResp.getCode(),
                    meanSpo2MsgResp.getMessage(),
                    meanSpo2MsgResp.getSuccess());
            return Observable.just(spo2DataResp);
        }
    }

    private static ObservableSource mergeSpo2Result(MessageDataResponse[] maxResp, MessageDataResponse[] minResp,
                                               MessageDataResponse[] meanResp, MessageDataResponse[] lastResp,
                                               MessageDataResponse lastSpo2MsgResp) {
        // The success flag is always copied from the last stage's response; data is set only on
        // success, and code and message only on failure.
        Spo2DataResp resp = new Spo2DataResp();
        resp.setSuccess(lastSpo2MsgResp.getSuccess());
        if (lastSpo2MsgResp.getSuccess()) {
            lastResp[0] = lastSpo2MsgResp;
            // All four slots are filled here. A success can only reach this point if every earlier
            // stage succeeded, since any failure turns every later stage into a failed copy.
            List<InnerSpo2Data> res = DataMergeUtils.mergeSpo2((List) maxResp[0].getData(),
                    (List) minResp[0].getData(), (List) meanResp[0].getData(), (List) lastResp[0].getData());
            List<Spo2Data> spo2List = new ArrayList<>();
            // Each merged entry is converted to the public Spo2Data type in merge order; an empty
            // merged list gives an empty data list rather than null.
            for (InnerSpo2Data innerValue : res) {
                spo2List.add(innerValue.convert());
            }
            resp.setData(spo2List);
        } else {
            // The code and message come from the first stage that failed, because every later
            // stage copied them unchanged.
            resp.setCode(lastSpo2MsgResp.getCode());
            resp.setMessage(lastSpo2MsgResp.getMessage());
        }
        return Observable.just(resp);
    }

    /**
     * Used as a flatMap method reference; ResponseUtil.convert builds the given response class
     * from the raw query response.
     */
    public static ObservableSource convertHeartRate(MessageDataResponse inner) {
        return ResponseUtil.convert(inner, HeartRateDataResp.class);
    }

    public static ObservableSource convertNormalSleep(MessageDataResponse inner) {
        return ResponseUtil.convert(inner, SleepDataResp.class);
    }

    /**
     * Gives the same target class as the normal sleep converter; the two differ only in which
     * record class their queries read.
     */
    public static ObservableSource convertScientificSleep(MessageDataResponse inner) {
        return ResponseUtil.convert(inner, SleepDataResp.class);
    }

    public static ObservableSource convertBloodPressure(MessageDataResponse inner) {
        return ResponseUtil.convert(inner, BloodPressureResp.class);
    }

    public static ObservableSource convertBloodSugar(MessageDataResponse inner) {
        return ResponseUtil.convert(inner, BloodSugarDataResp.class);
    }

    public static ObservableSource convertBodyComposition(MessageDataResponse inner) {
        return ResponseUtil.convert(inner, BodyCompositionResp.class);
    }
}
