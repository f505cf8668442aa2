package com.huawei.hiresearch.common.transformer;

import F7.SchedulerHolder;

import q7.ChainResult;
import q7.ChainTransformer;
import q7.ResultChain;

import r7.Scheduler;
import r7.Schedulers;

/**
 * MainTransformer
 */
public class MainTransformer<T> implements ChainTransformer {
    @Override
    public ChainResult apply(ResultChain upstream) {
        // A null upstream gives a null result rather than an exception.
        if (upstream == null) {
            return null;
        }
        // Work is subscribed on the IO scheduler, and results are delivered on the main scheduler.
        ResultChain subscribed = upstream.subscribeOn(SchedulerHolder.ioScheduler);
        Scheduler mainScheduler = Schedulers.mainScheduler;
        if (mainScheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return subscribed.observeOn(mainScheduler);
    }
}
