package com.huawei.hiresearch.sensorprosdk.service.atrial;

import com.study.heart.model.bean.HeartRateAlgResultBeanTest;
import com.huawei.hiresearch.sensorprosdk.service.callback.AtrialCallback;

/**
 * 房颤测量任务。测量任务属于第二部分，此处尚未实现：start 以 120009 结束。
 */
public class ArtrialTaskServiceImpl implements ArtrialTaskService {
    /**
     * 暂不支持
     */
    public static final int ERR_NOT_SUPPORTED = 120009;

    private final AtrialHeartService atrialHeartService;
    private AtrialCallback callback;

    public ArtrialTaskServiceImpl(AtrialHeartService atrialHeartService) {
        this.atrialHeartService = atrialHeartService;
    }

    @Override
    public void start(int times, AtrialHeartService service, AtrialCallback atrialCallback) {
        this.callback = atrialCallback;
        atrialCallback.onError(ERR_NOT_SUPPORTED, null);
    }

    @Override
    public void stop() {
    }

    @Override
    public void onDestory() {
        callback = null;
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
