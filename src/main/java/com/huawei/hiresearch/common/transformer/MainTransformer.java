package com.huawei.hiresearch.common.transformer;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * MainTransformer
 */
public class MainTransformer<T> implements ObservableTransformer<T, T> {
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // A null upstream gives a null result rather than an exception.
        if (upstream == null) {
            return null;
        }
        // Work is subscribed on the IO scheduler, and results are delivered on the main scheduler.
        Observable<T> subscribed = upstream.subscribeOn(Schedulers.io());
        Scheduler mainScheduler = Schedulers.from(new Handler(Looper.getMainLooper())::post);
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return subscribed.observeOn(mainScheduler);
    }
}
