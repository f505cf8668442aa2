package com.huawei.hiresearch.sensor.service;

import android.content.Context;

import app.health.HealthMergeMapper;
import app.health.SportQueryMapper;

import com.huawei.hihealthkit.data.store.HiHealthDataStore;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.sport.SportSumData;
import com.huawei.hiresearch.common.model.sport.realtime.SportRealtimeData;
import com.huawei.hiresearch.sensor.listener.RealTimeDataStopListener;
import com.huawei.hiresearch.sensor.listener.RealTimeSportDataReadListener;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.InnerRideData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.InnerRunData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.InnerRunPostureData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.InnerRunPostureDetailData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.InnerWalkData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.sum.InnerAltitudeSumData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.sum.InnerCalorieSumData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.sum.InnerDistanceSumData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.sum.InnerSportSumData;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.sum.InnerStepSumData;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;
import com.huawei.hiresearch.sensor.model.response.RunPostureDetailResp;
import com.huawei.hiresearch.sensor.model.response.RunPostureResp;
import com.huawei.hiresearch.sensor.model.response.SportDataResp;
import com.huawei.hiresearch.sensor.model.response.SportSumResp;
import com.huawei.hiresearch.sensor.service.base.KitBaseService;
import com.huawei.hiresearch.sensor.service.realtime.RealTimeReadClient;
import com.huawei.hiresearch.sensor.service.realtime.SportRealTimeReadClient;
import com.huawei.hiresearch.sensor.utils.DataMergeUtils;
import com.huawei.hiresearch.sensor.utils.ResponseUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Get sport data.
 */
public class SportService extends KitBaseService {

    public RealTimeReadClient<SportRealtimeData> sportRealTimeReadClient;

    public SportService(Context context, int version) {
        super(context, version);
    }

    /**
     * Stops the real-time sport reading if it runs.
     */
    @Override
    public void destroy() {
        stopRealtimeSport();
    }

    /**
     * Query ride records.
     * @param query Data query conditions.
     * @return Ride records.
     */
    public Observable querySingleSportRide(DataQuery query) {
        return this.queryData(query, InnerRideData.class).flatMap(SportService::convertSportResponse);
    }

    /**
     * Query run records.
     * @param query Data query conditions.
     * @return Run records.
     */
    public Observable querySingleSportRun(DataQuery query) {
        return this.queryData(query, InnerRunData.class).flatMap(SportService::convertSportResponse);
    }

    /**
     * Query walk records.
     * @param query Data query conditions.
     * @return Walk records.
     */
    public Observable querySingleSportWalk(DataQuery query) {
        return this.queryData(query, InnerWalkData.class).flatMap(SportService::convertSportResponse);
    }

    /**
     * Query the running posture summaries between two times.
     */
    public Observable querySingleSportRunPosture(long startTime, long endTime) {
        return this.queryData(new DataQuery(startTime, endTime), InnerRunPostureData.class)
                .flatMap(SportService::convertSportRecords);
    }

    /**
     * Query the running posture samples between two times.
     */
    public Observable querySingleSportRunPostureDetail(long startTime, long endTime) {
        return this.queryData(new DataQuery(startTime, endTime), InnerRunPostureDetailData.class)
                .flatMap(SportService::convertSportDetails);
    }

    /**
     * Query the daily sums: steps, then distance, calorie and altitude, then a merge per day. As
     * with SpO2, each step keeps the previous successful response in its holder, and a failure
     * skips the remaining queries and reaches the merge.
     * @param query Data query conditions.
     * @return Daily sport sums.
     */
    public Observable querySportSum(DataQuery query) {
        MessageDataResponse[] stepResp = new MessageDataResponse[1];
        MessageDataResponse[] distanceResp = new MessageDataResponse[1];
        MessageDataResponse[] calorieResp = new MessageDataResponse[1];
        MessageDataResponse[] altitudeResp = new MessageDataResponse[1];
        Observable chain = this.queryData(query, InnerStepSumData.class);
        return chain.flatMap(new SportQueryMapper(this, stepResp, query, 0))
                .flatMap(new SportQueryMapper(this, distanceResp, query, 1))
                .flatMap(new SportQueryMapper(this, calorieResp, query, 2))
                .flatMap(new HealthMergeMapper(stepResp, distanceResp, calorieResp, altitudeResp, 1));
    }

    /**
     * Saves the step sums and queries distance.
     */
    public static ObservableSource a(SportService service, MessageDataResponse[] resp, DataQuery query,
            MessageDataResponse input) {
        return service.next(resp, query, input, InnerDistanceSumData.class);
    }

    /**
     * Saves the distance sums and queries calorie.
     */
    public static ObservableSource b(SportService service, MessageDataResponse[] resp, DataQuery query,
            MessageDataResponse input) {
        return service.next(resp, query, input, InnerCalorieSumData.class);
    }

    /**
     * Saves the calorie sums and queries altitude.
     */
    public static ObservableSource c(SportService service, MessageDataResponse[] resp, DataQuery query,
            MessageDataResponse input) {
        return service.next(resp, query, input, InnerAltitudeSumData.class);
    }

    private ObservableSource<MessageDataResponse> next(MessageDataResponse[] resp, DataQuery query,
            MessageDataResponse input, Class<?> nextClass) {
        if (input.getSuccess()) {
            resp[0] = input;
            return this.queryData(query, nextClass);
        }
        return Observable.just(new MessageDataResponse<>(input.getCode(), input.getMessage(), false));
    }

    /**
     * Merges the four sums per day into a SportSumResp; a failure keeps only code and message.
     */
    public static ObservableSource a(MessageDataResponse[] stepResp, MessageDataResponse[] distanceResp,
            MessageDataResponse[] calorieResp, MessageDataResponse[] altitudeResp, MessageDataResponse input) {
        SportSumResp resp = new SportSumResp();
        resp.setSuccess(input.getSuccess());
        resp.setCode(input.getCode());
        resp.setMessage(input.getMessage());
        if (input.getSuccess()) {
            altitudeResp[0] = input;
            List<SportSumData> sums = new ArrayList<>();
            List<InnerSportSumData> merged = DataMergeUtils.mergeSportSum((List) stepResp[0].getData(),
                    (List) distanceResp[0].getData(), (List) calorieResp[0].getData(),
                    (List) altitudeResp[0].getData());
            for (InnerSportSumData inner : merged) {
                sums.add(inner.convert());
            }
            resp.setData(sums);
        }
        return Observable.just(resp);
    }

    public static ObservableSource convertSportResponse(MessageDataResponse inner) {
        return ResponseUtil.convert(inner, SportDataResp.class);
    }

    public static ObservableSource convertSportRecords(MessageDataResponse inner) {
        return ResponseUtil.convert(inner, RunPostureResp.class);
    }

    public static ObservableSource convertSportDetails(MessageDataResponse inner) {
        return ResponseUtil.convert(inner, RunPostureDetailResp.class);
    }

    /**
     * Start reading the real-time sport data of whatever workout runs.
     */
    public void startRealtimeSport(RealTimeSportDataReadListener<SportRealtimeData> listener) {
        if (Objects.isNull(this.sportRealTimeReadClient)) {
            this.sportRealTimeReadClient = new SportRealTimeReadClient(context);
        }
        this.sportRealTimeReadClient.start(listener);
    }

    /**
     * Start a workout of the given type and read its real-time data.
     */
    public void startSport(int sportType, RealTimeSportDataReadListener<SportRealtimeData> listener) {
        HiHealthDataStore.startSport(context, sportType, (resultCode, data) -> {
            if (resultCode == 0) {
                startRealtimeSport(listener);
            } else {
                listener.onFailure(toResponse(resultCode));
            }
        });
    }

    public void stopRealtimeSport() {
        stopRealtimeSport(null);
    }

    public void stopRealtimeSport(RealTimeDataStopListener listener) {
        if (Objects.nonNull(this.sportRealTimeReadClient)) {
            this.sportRealTimeReadClient.stop(listener);
        }
        this.sportRealTimeReadClient = null;
    }

    /**
     * Stop the running workout and its real-time reading; the listener gets the kit's answer to
     * the stop.
     */
    public void stopSport(RealTimeDataStopListener listener) {
        HiHealthDataStore.stopSport(context, (resultCode, data) -> {
            stopRealtimeSport();
            listener.onResult(toResponse(resultCode));
        });
    }
}
