/*
 * Binds the generic real-time reader to the heart-rate stream. The base class registers,
 * unregisters and parses each pushed reading into a HeartRateRealTimeData, while this subclass
 * supplies only the two HiHealthDataStore calls.
 */
package com.huawei.hiresearch.sensor.service.realtime;

import android.content.Context;

import com.huawei.hihealthkit.data.store.HiHealthDataStore;
import com.huawei.hihealthkit.data.store.HiRealTimeListener;
import com.huawei.hihealthkit.data.store.ResultCallback;
import com.huawei.hiresearch.common.model.health.realtime.HeartRateRealTimeData;

/**
 * 实时心率读取
 */
public class HeartRateRealTimeReadClient extends RealTimeReadClient<HeartRateRealTimeData> {
    public HeartRateRealTimeReadClient(Context context) {
        // The class token lets the base class have Gson parse each reading's JSON into
        // HeartRateRealTimeData.
        super(context, HeartRateRealTimeData.class);
    }

    @Override
    protected void startReading(HiRealTimeListener kitListener) {
        // Called by the base class only when it is not already started, so the kit gets one
        // registration per start.
        HiHealthDataStore.startReadingHeartRate(context, kitListener);
    }

    @Override
    protected void stopReading(HiRealTimeListener kitListener, ResultCallback callback) {
        // The base class passes the same listener instance it registered, so the kit can match
        // this stop to that registration.
        HiHealthDataStore.stopReadingHeartRate(context, kitListener, callback);
    }
}
