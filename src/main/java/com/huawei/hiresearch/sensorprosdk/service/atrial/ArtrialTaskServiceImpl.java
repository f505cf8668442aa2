/*
 * Runs a repeated atrial measurement as RxJava chains that share one CompositeDisposable. start
 * sends the start command times times, one after another, and reads the history window from the
 * start moment to completion. stop sends the end command. Results reach the caller through the
 * callback field, which the private forwarders null-check because onDestory can clear it.
 * ArtrialTaskCallbackDispatcher objects are the subscribers, and the static forwarders route into
 * onMeasureResult, onAlgResult and onFailure.
 */
package com.huawei.hiresearch.sensorprosdk.service.atrial;

import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialHistoryInfoClone;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.DeviceMeasureRstBean;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProAtrialCallback;
import com.study.heart.model.bean.AtrialDataInfoClone;
import com.study.heart.model.bean.HeartRateAlgResultBeanTest;
import com.huawei.hiresearch.sensorprosdk.service.callback.AtrialCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 房颤测量任务：依次下发 times 次单次测量开始指令（状态 1），每次设备应答后回调该状态，全部完成后回调本次任务期间各周期的心率算法结果；
 * stop 下发结束指令（状态 2）。
 */
public class ArtrialTaskServiceImpl implements ArtrialTaskService {
    /**
     * 暂不支持
     */
    public static final int ERR_NOT_SUPPORTED = 120009;

    /**
     * Used only by stop. start uses the service passed to it.
     */
    private final AtrialHeartService atrialHeartService;
    private AtrialCallback callback;
    /**
     * Holds every subscription so that onDestory can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ArtrialTaskServiceImpl(AtrialHeartService atrialHeartService) {
        this.atrialHeartService = atrialHeartService;
    }

    @Override
    public void start(int times, AtrialHeartService service, AtrialCallback atrialCallback) {
        this.callback = atrialCallback;
        // The history window starts at this second, so only records created during this run are
        // read back.
        int startTime = (int) (System.currentTimeMillis() / 1000);
        // concatMap waits for each device reply before sending the next start command. A failure
        // stops the chain, so the history is not read. With times 0 the range is empty and the
        // history is read at once.
        disposables.add(Observable.range(0, times)
            .concatMap(i -> measure(service, (byte) 1))
            .doOnComplete(() -> disposables.add(results(service, startTime)
                .subscribe(new ArtrialTaskCallbackDispatcher(this, 3), new ArtrialTaskCallbackDispatcher(this, 2))))
            .subscribe(new ArtrialTaskCallbackDispatcher(this, 0), new ArtrialTaskCallbackDispatcher(this, 1)));
    }

    @Override
    public void stop() {
        // Sends status 2 and subscribes a separate pair of dispatchers.
        disposables.add(measure(atrialHeartService, (byte) 2)
            .subscribe(new ArtrialTaskCallbackDispatcher(this, 5), new ArtrialTaskCallbackDispatcher(this, 4)));
    }

    @Override
    public void onDestory() {
        // clear disposes active chains but leaves the container usable, so start can be called
        // again later.
        disposables.clear();
        // With callback null, any late emission is dropped by the forwarders.
        callback = null;
    }

    /**
     * 下发单次测量指令，设备成功应答时发出该状态
     */
    private Observable<Byte> measure(AtrialHeartService service, byte status) {
        // Wraps the callback-style command in an Observable that emits the status once and then
        // completes.
        return Observable.create(emitter -> service.setAtrialSingleMeasure(status, new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] data) {
                // Only 100000 counts as success, and any other code fails the chain with the code
                // in the message.
                if (errCode == 100000) {
                    emitter.onNext(status);
                    emitter.onComplete();
                } else {
                    emitter.onError(new IllegalStateException("atrial measure error " + errCode));
                }
            }
        }));
    }

    /**
     * 测量完成后读取任务开始以来的房颤历史，逐周期发出心率算法结果
     */
    private Observable<HeartRateAlgResultBeanTest> results(AtrialHeartService service, int startTime) {
        // The end of the window is taken when the history request is sent, after the last
        // measurement.
        return Observable.create(emitter -> service.getAtrialHistory(startTime, (int) (System.currentTimeMillis() / 1000),
            new SensorProAtrialCallback<AtrialHistoryInfoClone, DeviceMeasureRstBean>() {
                @Override
                public void onResponse(int errCode, AtrialHistoryInfoClone history, DeviceMeasureRstBean measure) {
                    // This reply is checked against 0, while the measure reply is checked against
                    // 100000.
                    if (errCode != 0) {
                        emitter.onError(new IllegalStateException("atrial history error " + errCode));
                        return;
                    }
                    // A null history completes with no items.
                    if (history != null) {
                        for (AtrialDataInfoClone period : history.getAtrialData()) {
                            emitter.onNext(period.getHeartProcessResult().HeartRateAlgResultBean);
                        }
                    }
                    emitter.onComplete();
                }

                // Stage progress is ignored.
                @Override
                public void onProgress(int stage, int stages) {
                }
            }));
    }

    private void onMeasureResult(Byte result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private void onAlgResult(HeartRateAlgResultBeanTest result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Errors reach the caller as code -1, with the Throwable as data.
     */
    private void onFailure(Throwable throwable) {
        if (callback != null) {
            callback.onError(-1, throwable);
        }
    }

    /**
     * The static methods from here to the end forward to the three private handlers: a, b, c, d
     * and i go to onFailure; e, f and h go to onMeasureResult; g goes to onAlgResult.
     */
    static void a(ArtrialTaskServiceImpl impl, Throwable throwable) {
        impl.onFailure(throwable);
    }

    static void b(ArtrialTaskServiceImpl impl, Throwable throwable) {
        impl.onFailure(throwable);
    }

    static void c(ArtrialTaskServiceImpl impl, Throwable throwable) {
        impl.onFailure(throwable);
    }

    static void d(ArtrialTaskServiceImpl impl, Throwable throwable) {
        impl.onFailure(throwable);
    }

    static void i(ArtrialTaskServiceImpl impl, Throwable throwable) {
        impl.onFailure(throwable);
    }

    static void e(ArtrialTaskServiceImpl impl, Byte result) {
        impl.onMeasureResult(result);
    }

    static void f(ArtrialTaskServiceImpl impl, Byte result) {
        impl.onMeasureResult(result);
    }

    static void h(ArtrialTaskServiceImpl impl, Byte result) {
        impl.onMeasureResult(result);
    }

    static void g(ArtrialTaskServiceImpl impl, HeartRateAlgResultBeanTest result) {
        impl.onAlgResult(result);
    }
}
