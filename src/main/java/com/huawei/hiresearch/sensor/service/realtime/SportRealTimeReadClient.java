/*
 * Binds the generic real-time reader to the kit's real-time sport stream. Readings are parsed into
 * SportRealtimeData by the base class, and this subclass supplies only the kit's start and stop
 * sport-data calls.
 */
package com.huawei.hiresearch.sensor.service.realtime;

import android.content.Context;

import com.huawei.hihealthkit.data.store.HiHealthDataStore;
import com.huawei.hihealthkit.data.store.HiRealTimeListener;
import com.huawei.hihealthkit.data.store.ResultCallback;
import com.huawei.hiresearch.common.model.sport.realtime.SportRealtimeData;

/**
 * 实时运动数据读取
 */
public class SportRealTimeReadClient extends RealTimeReadClient<SportRealtimeData> {
    public SportRealTimeReadClient(Context context) {
        // The class token lets the base class have Gson turn each pushed JSON value into
        // SportRealtimeData.
        super(context, SportRealtimeData.class);
    }

    @Override
    protected void startReading(HiRealTimeListener kitListener) {
        // Reached only from the base start while not started, so one registration exists per
        // started session.
        HiHealthDataStore.startRealTimeSportData(context, kitListener);
    }

    @Override
    protected void stopReading(HiRealTimeListener kitListener, ResultCallback callback) {
        // Gets the same listener instance that was registered and the base's callback that
        // forwards the result.
        HiHealthDataStore.stopRealTimeSportData(context, kitListener, callback);
    }
}
