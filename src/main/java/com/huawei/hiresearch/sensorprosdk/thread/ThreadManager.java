/*
 * Hands out one shared, already started HandlerThread for raw data work: the first call creates
 * and starts it, and later calls return the same thread.
 */
package com.huawei.hiresearch.sensorprosdk.thread;

import android.os.HandlerThread;

/**
 * SDK线程
 */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    private HandlerThread rawDataHandlerThread;

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    /**
     * 原始数据处理线程（已启动）
     */
    public synchronized HandlerThread getRawDataHandlerThread() {
        // Synchronizing the method keeps two concurrent first calls from creating and starting two
        // threads.
        if (rawDataHandlerThread == null) {
            rawDataHandlerThread = new HandlerThread("sensorpro_raw_data");
            rawDataHandlerThread.start();
        }
        return rawDataHandlerThread;
    }
}
