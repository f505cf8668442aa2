/*
 * Bridges event callbacks to two kinds of target chosen by type. Type 0 forwards an Integer state
 * to a BleRemoteDevice's ready listener. Any other type treats the payload as a finished Operation
 * and completes or fails the SetupProcedure that owns the ProcedureCallback target.
 */
package com.ralmetro.ble.libble.v2.impl;

import com.ralmetro.ble.libble.v2.impl.procedure.ProcedureCallback;
import com.ralmetro.ble.libble.v2.impl.procedure.SetupProcedure;
import event.EventListener;
import operation.Operation;
import task.TaskError;

public final class CallbackAdapter implements EventListener {
    public final int type;
    public final Object target;

    public CallbackAdapter(Object object, int type) {
        this.type = type;
        this.target = object;
    }

    @Override
    public final void onCallback(Object object, int n2, Object object3) {
        switch (this.type) {
            default: {
                ProcedureCallback procedureCallback = (ProcedureCallback) this.target;
                Operation operation = (Operation) object3;
                SetupProcedure procedure = (SetupProcedure) procedureCallback.owner;
                TaskError error = operation.error;
                // When the operation has no error, the procedure completes. Otherwise it fails
                // with code -1 and a TaskError that keeps the original error as its cause.
                if (error == null) {
                    procedure.complete();
                } else {
                    procedure.fail(-1, new TaskError(procedure, "Failed to setup predefined characteristic : " + error.describe(), error));
                }
                return;
            }
            case 0: {
                BleRemoteDevice device = (BleRemoteDevice) this.target;
                Integer state = (Integer) object3;
                // readyCallback is set before this adapter is registered in getReadyCallback, so
                // it is never null here.
                device.readyCallback.post(state);
                return;
            }
        }
    }
}
