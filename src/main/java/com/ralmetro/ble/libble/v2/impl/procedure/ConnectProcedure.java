/*
 * Connects the device's GATT, retrying on timer events. runProcedure succeeds at once if already
 * connected. Otherwise it registers a ProcedureCallback tagged with flag 1, resets the retry
 * count, starts gatt.connect(1) and returns the procedure timeout. Each flag-1 timer event retries
 * and refreshes the timeout until retryCount passes maxRetries. onCleanup tears the link down for
 * finish reason -2 and unregisters the callback.
 */
package com.ralmetro.ble.libble.v2.impl.procedure;

import android.os.SystemClock;

import operation.EventListener;

public final class ConnectProcedure extends BaseProcedure implements EventListener {
    private static final int FLAG_CONNECT_HANDLER = 1;

    public int retryState;
    public long connectStartTime;
    public ProcedureCallback connectCallback;

    public int retryCount;
    /**
     * Not set here, so it starts at 0, and then the first flag-1 event ends in error. With
     * maxRetries 2, events 1 and 2 retry and event 3 fails.
     */
    public int maxRetries;

    @Override
    public final int runProcedure() {
        if (gatt.connected) {
            finishSuccessfully();
            return 0;
        }

        connectCallback = new ProcedureCallback(this, FLAG_CONNECT_HANDLER);
        gatt.register(connectCallback);

        retryCount = 0;

        // If the connect cannot even start, the procedure ends with an error and returns 0 instead
        // of a timeout.
        if (!gatt.connect(1)) {
            finishWithError("Failed to start connecting.");
            return 0;
        }

        connectStartTime = SystemClock.elapsedRealtime();
        return timeoutMs;
    }

    @Override
    public final void onTimerEvent(int flags) {
        if (flags != FLAG_CONNECT_HANDLER) {
            return;
        }

        // Events with other flags return above without counting.
        retryCount++;
        if (retryCount > maxRetries) {
            finishWithError("Failed to connect after retrying.");
            return;
        }
        if (device.gatt.connect(1)) {
            connectStartTime = SystemClock.elapsedRealtime();
            // Each successful retry restarts the timeout so the new attempt gets the full window.
            refreshTimeout();
        } else {
            finishWithError("Failed to retry connecting.");
        }
    }

    @Override
    public final void onCleanup() {
        // Drop the link when the procedure finished with reason -2.
        if (finishReason == -2) {
            // The null checks cover a procedure that ended before doWork assigned gatt.
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        // Remove callback after operation finished.
        if (connectCallback != null && gatt != null) {
            gatt.unregister(connectCallback);
        }

        // The base cleanup runs last, so the queue moves on only after the link is closed and the
        // callback removed.
        super.onCleanup();
    }

}
