package com.huawei.hiresearch.sensorprosdk.service.atrial;

import com.study.heart.model.bean.HeartRateAlgResultBeanTest;
import com.huawei.hiresearch.sensorprosdk.service.callback.AtrialCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 房颤测量任务：依次下发 times 次单次测量开始指令（状态 1），每次设备应答后回调该状态；stop 下发结束指令（状态 2）。
 */
public class ArtrialTaskServiceImpl implements ArtrialTaskService {
    /**
     * 暂不支持
     */
    public static final int ERR_NOT_SUPPORTED = 120009;

    private final AtrialHeartService atrialHeartService;
    private AtrialCallback callback;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ArtrialTaskServiceImpl(AtrialHeartService atrialHeartService) {
        this.atrialHeartService = atrialHeartService;
    }

    @Override
    public void start(int times, AtrialHeartService service, AtrialCallback atrialCallback) {
        this.callback = atrialCallback;
        disposables.add(Observable.range(0, times)
            .concatMap(i -> measure(service, (byte) 1))
            .subscribe(new ArtrialTaskCallbackDispatcher(this, 0), new ArtrialTaskCallbackDispatcher(this, 1)));
    }

    @Override
    public void stop() {
        disposables.add(measure(atrialHeartService, (byte) 2)
            .subscribe(new ArtrialTaskCallbackDispatcher(this, 5), new ArtrialTaskCallbackDispatcher(this, 4)));
    }

    @Override
    public void onDestory() {
        disposables.clear();
        callback = null;
    }

    /**
     * 下发单次测量指令，设备成功应答时发出该状态
     */
    private Observable<Byte> measure(AtrialHeartService service, byte status) {
        return Observable.create(emitter -> service.setAtrialSingleMeasure(status, new IBaseResponseCallback<byte[]>() {
            @Override
            public void onResponse(int errCode, byte[] data) {
                if (errCode == 100000) {
                    emitter.onNext(status);
                    emitter.onComplete();
                } else {
                    emitter.onError(new IllegalStateException("atrial measure error " + errCode));
                }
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

    private void onFailure(Throwable throwable) {
        if (callback != null) {
            callback.onError(-1, throwable);
        }
    }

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
