/*
 * Used with compose, it moves subscription of the upstream Observable onto
 * SchedulerHolder.ioScheduler and delivery of its items onto Schedulers.mainScheduler, and it
 * throws NullPointerException if that main scheduler is unset.
 */
package com.huawei.hiresearch.common.transformer;

import F7.SchedulerHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

import r7.Schedulers;

/**
 * MainTransformer
 */
public class MainTransformer<T> implements ObservableTransformer {
    @Override
    public ObservableSource apply(Observable upstream) {
        if (upstream == null) {
            return null;
        }
        Observable subscribed = upstream.subscribeOn(SchedulerHolder.ioScheduler);
        Scheduler mainScheduler = Schedulers.mainScheduler;
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return subscribed.observeOn(mainScheduler);
    }
}
