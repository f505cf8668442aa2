/*
 * Adapts one RxJava Consumer to nine static handlers on ArtrialTaskServiceImpl. The index fixed at
 * construction picks the handler, so instances of this one class can act as several subscriber
 * callbacks bound to the same service object.
 */
package com.huawei.hiresearch.sensorprosdk.service.atrial;

import com.study.heart.model.bean.HeartRateAlgResultBeanTest;

import io.reactivex.functions.Consumer;

/**
 * Forwards an accepted value to the ArtrialTaskServiceImpl handler selected by index.
 */
public final class ArtrialTaskCallbackDispatcher implements Consumer<Object> {
    /**
     * Chosen once by the caller and never changed; it alone decides which handler and which cast
     * accept uses.
     */
    private final int index;
    private final ArtrialTaskServiceImpl service;

    public ArtrialTaskCallbackDispatcher(ArtrialTaskServiceImpl service, int index) {
        this.index = index;
        this.service = service;
    }

    @Override
    public final void accept(Object obj) {
        // Indexes 0, 5 and 7 expect a Byte, 3 a HeartRateAlgResultBeanTest, and 1, 2, 4, 6 and any
        // other value a Throwable; a value of another type throws ClassCastException at the cast.
        switch (this.index) {
            case 0:
                ArtrialTaskServiceImpl.f(this.service, (Byte) obj);
                return;
            case 1:
                ArtrialTaskServiceImpl.d(this.service, (Throwable) obj);
                return;
            case 2:
                ArtrialTaskServiceImpl.b(this.service, (Throwable) obj);
                return;
            case 3:
                ArtrialTaskServiceImpl.g(this.service, (HeartRateAlgResultBeanTest) obj);
                return;
            case 4:
                ArtrialTaskServiceImpl.c(this.service, (Throwable) obj);
                return;
            case 5:
                ArtrialTaskServiceImpl.e(this.service, (Byte) obj);
                return;
            case 6:
                ArtrialTaskServiceImpl.a(this.service, (Throwable) obj);
                return;
            case 7:
                ArtrialTaskServiceImpl.h(this.service, (Byte) obj);
                return;
            default:
                ArtrialTaskServiceImpl.i(this.service, (Throwable) obj);
                return;
        }
    }
}
