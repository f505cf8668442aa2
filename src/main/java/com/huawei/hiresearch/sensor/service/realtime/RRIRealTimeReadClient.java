/*
 * Binds the generic real-time reader to the RR-interval stream. The base class handles listener
 * swapping, parsing into RRIRealTimeData and failure conversion, and this subclass supplies only
 * the start and stop kit calls.
 */
package com.huawei.hiresearch.sensor.service.realtime;

import android.content.Context;

import com.huawei.hihealthkit.data.store.HiHealthDataStore;
import com.huawei.hihealthkit.data.store.HiRealTimeListener;
import com.huawei.hihealthkit.data.store.ResultCallback;
import com.huawei.hiresearch.common.model.health.realtime.RRIRealTimeData;

/**
 * 实时RR间期读取
 */
public class RRIRealTimeReadClient extends RealTimeReadClient<RRIRealTimeData> {
    public RRIRealTimeReadClient(Context context) {
        // The class token lets the base class have Gson parse each pushed JSON value into
        // RRIRealTimeData.
        super(context, RRIRealTimeData.class);
    }

    @Override
    protected void startReading(HiRealTimeListener kitListener) {
        // Invoked from the base start only while not started, so repeated start calls do not
        // register twice.
        HiHealthDataStore.startReadingRRI(context, kitListener);
    }

    @Override
    protected void stopReading(HiRealTimeListener kitListener, ResultCallback callback) {
        // Receives the same listener instance that was registered, together with the base's
        // wrapper that forwards the stop result.
        HiHealthDataStore.stopReadingRRI(context, kitListener, callback);
    }
}
