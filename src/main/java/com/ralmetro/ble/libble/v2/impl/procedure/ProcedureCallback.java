/*
 * Finishes the owner, cast to an Operation, when a posted connection state matches the flag; other
 * states, and flags other than 1 and 2, leave it running.
 */
package com.ralmetro.ble.libble.v2.impl.procedure;

import android.bluetooth.BluetoothProfile;

import event.EventListener;
import operation.Operation;

/**
 * Ties a procedure to the connection states: flag 1 finishes it once connected, flag 2 once
 * disconnected.
 */
public final class ProcedureCallback implements EventListener {
    public final Object owner;
    public final int flag;

    public ProcedureCallback(Object owner, int flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void onCallback(Object source, int kind, Object value) {
        // The value must be an Integer; a null value throws NullPointerException on unboxing.
        int state = (Integer) value;
        if ((flag == 1 && state == BluetoothProfile.STATE_CONNECTED)
                || (flag == 2 && state == BluetoothProfile.STATE_DISCONNECTED)) {
            ((Operation) owner).finishSuccessfully();
        }
    }
}
