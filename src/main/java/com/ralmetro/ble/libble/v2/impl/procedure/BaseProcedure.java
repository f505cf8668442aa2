/*
 * Base for GATT procedures that run one at a time through the device's operation queue. doWork
 * takes the device's gatt and enqueues. If the queue has no current operation, this one becomes
 * current, its timeout is refreshed, a ProcedureTask wrapping it is handed to the executor and the
 * queue listener is told. Otherwise it waits in pendingOperations. onCleanup hands the finished
 * operation back to the queue. Subclasses supply runProcedure.
 */
package com.ralmetro.ble.libble.v2.impl.procedure;

import tasks.GattOperationQueue;
import tasks.ProcedureTask;

import com.ralmetro.ble.libble.v2.impl.BleGattX;
import com.ralmetro.ble.libble.v2.impl.BleRemoteDevice;

import operation.Operation;
import event.QueueListener;

import java.util.ArrayList;

public abstract class BaseProcedure extends Operation {
    /**
     * The 31000 ms value doWork returns as the timeout; subclasses also return it from
     * runProcedure.
     */
    public final int timeoutMs = 31000;

    public BleRemoteDevice device;
    public BleGattX gatt;

    @Override
    public final int doWork() {
        BleRemoteDevice device = this.device;
        // With no device the procedure ends with an error, and the returned 0 stands in for the
        // timeout.
        if (device == null) {
            finishWithError("Target remote device is null.");
            return 0;
        }
        // The gatt is captured before enqueueing so subclasses can use it once they run.
        gatt = device.gatt;
        enqueue();
        return timeoutMs;
    }

    @Override
    public void onCleanup() {
        device.config.onOperationFinished(this);
    }

    public abstract int runProcedure();

    public void enqueue() {
        GattOperationQueue queue = device.config;
        boolean active = false;
        // Run at once when no operation is active, otherwise wait in the queue.
        synchronized (queue) {
            // The check-and-set is done under the queue's lock so only one operation can become
            // current.
            if (queue.currentOperation == null) {
                queue.currentOperation = this;
                active = true;
            } else {
                ((ArrayList) queue.pendingOperations).add(this);
            }
        }

        // Starting work happens outside the lock so the executor and listener calls do not hold
        // the queue.
        if (active) {
            refreshTimeout();
            getExecutor().execute(new ProcedureTask(this, 9));
            ((QueueListener) queue.listener).onOperationStarted(this);
        }
    }

}
