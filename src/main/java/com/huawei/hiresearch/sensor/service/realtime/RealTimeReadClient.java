/*
 * Wraps a health-kit real-time stream around one HiRealTimeListener. A subclass registers that
 * listener in startReading, and each pushed value with result code 0 is parsed by Gson into T and
 * handed to the current RealTimeDataReadListener. A nonzero code becomes a failure response
 * instead. start and stop are synchronized on the client and share the started flag: repeated
 * start calls register once and only swap the listener, and stop clears the flag and unregisters
 * the same listener. A refused start also clears the flag, so a later start registers again.
 */
package com.huawei.hiresearch.sensor.service.realtime;

import android.content.Context;

import com.google.gson.Gson;
import com.huawei.hihealthkit.data.store.HiRealTimeListener;
import com.huawei.hihealthkit.data.store.ResultCallback;
import com.huawei.hiresearch.sensor.listener.RealTimeDataReadListener;
import com.huawei.hiresearch.sensor.listener.RealTimeDataStopListener;
import com.huawei.hiresearch.sensor.service.base.KitBaseService;

/**
 * 实时数据读取：向Kit注册一个监听，把Kit推送的每条读数转为T交给当前的监听器
 *
 * @param <T> 读数类型
 */
public abstract class RealTimeReadClient<T> {
    private static final Gson GSON = new Gson();

    protected final Context context;

    private final Class<T> dataClass;

    /**
     * Replaced on every start. The kit callbacks read it at delivery time, so readings go to the
     * most recently given listener.
     */
    private RealTimeDataReadListener<T> listener;

    /**
     * Prevents a second registration. It is cleared by stop and by a nonzero onResult state.
     */
    private boolean started;

    /**
     * One instance for the whole client, so start and stop always hand the kit the same listener
     * object.
     */
    private final HiRealTimeListener kitListener = new HiRealTimeListener() {
        @Override
        public void onResult(int state) {
            // A refused start is reported once; the client then counts as stopped.
            if (state != 0) {
                // Locks the same monitor that the synchronized start and stop hold, so the flag
                // change does not interleave with them.
                synchronized (RealTimeReadClient.this) {
                    started = false;
                }
                listener.onFailure(KitBaseService.toResponse(state));
            }
        }

        @Override
        public void onChange(int resultCode, String value) {
            if (resultCode == 0) {
                // Gson maps the JSON fields onto dataClass, and the parsed object is passed on as
                // is.
                listener.onData(GSON.fromJson(value, dataClass));
            } else {
                listener.onFailure(KitBaseService.toResponse(resultCode));
            }
        }
    };

    protected RealTimeReadClient(Context context, Class<T> dataClass) {
        this.context = context;
        this.dataClass = dataClass;
    }

    /**
     * 开始读取；已开始时只换监听器
     */
    public synchronized void start(RealTimeDataReadListener<T> listener) {
        // Set before startReading so that the first pushed reading already finds a listener.
        this.listener = listener;
        if (!started) {
            started = true;
            // When already started, only the listener assignment above takes effect.
            startReading(kitListener);
        }
    }

    public void stop() {
        // Passes no stop listener, so the kit's stop result is dropped.
        stop(null);
    }

    /**
     * 停止读取，结果交给stopListener（可为null）
     */
    public synchronized void stop(RealTimeDataStopListener stopListener) {
        // Cleared before the kit confirms the stop, so a start right after stop registers again
        // without waiting for the result.
        started = false;
        // The result code is converted and forwarded only when a stop listener was given. The data
        // argument is ignored.
        stopReading(kitListener, (resultCode, data) -> {
            if (stopListener != null) {
                stopListener.onResult(KitBaseService.toResponse(resultCode));
            }
        });
    }

    /**
     * Registers kitListener with the kit for the subclass's data type.
     */
    protected abstract void startReading(HiRealTimeListener kitListener);

    /**
     * Unregisters kitListener and reports the outcome through callback.
     */
    protected abstract void stopReading(HiRealTimeListener kitListener, ResultCallback callback);
}
