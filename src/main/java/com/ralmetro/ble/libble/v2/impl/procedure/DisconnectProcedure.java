/*
 * Disconnects and closes the device's GATT, optionally clearing its cache first through a
 * reflective refresh call. enqueue aborts a ConnectProcedure that is currently running, then
 * queues as usual. runProcedure closes at once for connectionState 0. Otherwise it registers a
 * flag-2 callback and calls disconnect. A flag-2 timer event runs refreshAndClose, whose 300 ms
 * flag-1 timer then finishes the procedure successfully.
 */
package com.ralmetro.ble.libble.v2.impl.procedure;

import logging.BleLogger;

import android.util.Log;

import tasks.GattOperationQueue;

import java.lang.reflect.Method;

public final class DisconnectProcedure extends BaseProcedure {
    private static final int FLAG_DISCONNECT_HANDLER = 2;

    public ProcedureCallback disconnectCallback;
    public boolean refreshGatt;

    @Override
    public final int runProcedure() {
        // State 0 takes the short path: close and finish without registering a callback.
        if (gatt.connectionState == 0) {
            refreshAndClose();
            finishSuccessfully();
            return 0;
        }

        disconnectCallback = new ProcedureCallback(this, FLAG_DISCONNECT_HANDLER);
        gatt.register(disconnectCallback);
        // Read before calling disconnect, which may change it. A link that was not connected is
        // closed here instead of waiting for a flag-2 event.
        boolean was_connected = gatt.connected;
        if (!gatt.disconnect()) {
            finishWithError("Failed to disconnect.");
            return 0;
        }

        if (!was_connected) {
            refreshAndClose();
        }

        return timeoutMs;
    }

    @Override
    public final void enqueue() {
        GattOperationQueue queue = device.config;
        Object curOperation = queue.currentOperation;
        // Only the current operation is checked; pending connect procedures are left in the queue.
        if (curOperation instanceof ConnectProcedure) {
            ((ConnectProcedure) curOperation).abort();
        }
        super.enqueue();
    }

    @Override
    public final void onTimerEvent(int flags) {
        // The disconnect callback closes the gatt; its 300 ms timer then finishes the procedure.
        if (flags == FLAG_DISCONNECT_HANDLER) {
            refreshAndClose();
            return;
        }

        // Flag 1 is the 300 ms timer started by refreshAndClose.
        if (flags != 1) {
            return;
        }

        // Finish this operation
        finishSuccessfully();

    }

    public final void refreshAndClose() {
        // refresh is called by reflection because it is not part of the public BluetoothGatt API,
        // and only when refreshGatt is set.
        if (refreshGatt && gatt.bluetoothGatt != null) {
            BleLogger logger = gatt.logger;
            try {
                Method localMethod = gatt.bluetoothGatt.getClass().getMethod("refresh");
                Boolean res = (Boolean) localMethod.invoke(gatt.bluetoothGatt);
                if (res != null) {
                    res.booleanValue();
                }
            } catch (Exception e) {
                // A failed refresh is only logged; the close below still runs.
                Log.w("BleGatt", "Exception on refreshing device", e);
                if (logger != null) {
                    BleLogger.log("Exception on refreshing device: " + e);
                }
            }
        }
        // Close always runs, and the 300 ms flag-1 timer then completes the procedure through
        // onTimerEvent.
        gatt.close();
        startTimer(1, 300);
    }

    @Override
    public final void onCleanup() {
        //Remove callback after operation finished.
        if (disconnectCallback != null && gatt != null) {
            // Unregistered before the base cleanup, so no disconnect events reach this procedure
            // after the queue moves on.
            gatt.unregister(disconnectCallback);
        }

        super.onCleanup();
    }
}
