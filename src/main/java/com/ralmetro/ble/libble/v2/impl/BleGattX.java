/*
 * Wraps one BluetoothGatt for a set device. connect creates the gatt or reconnects it, and
 * disconnect and close wind it down. The gatt callback updates connected and connectionState,
 * posts the new state to stateEvent, then passes it to each registered ProcedureCallback.
 */
package com.ralmetro.ble.libble.v2.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.ralmetro.ble.libble.v2.impl.procedure.ProcedureCallback;

import java.util.concurrent.CopyOnWriteArrayList;

import event.EventListener;
import event.QueueListener;
import logging.BleLogger;

/**
 * The GATT client of one remote device: connects and disconnects, keeps the connection state and
 * posts each state change (an Integer) to stateEvent and to the registered procedures.
 */
@SuppressLint("MissingPermission")
public final class BleGattX {
    public final Context context;
    public BluetoothDevice device;
    public BleLogger logger;
    public final QueueListener bondStateEvent = new QueueListener(this, 1);
    public final QueueListener adapterStateEvent = new QueueListener(this, 0);
    public final QueueListener stateEvent = new QueueListener(this, 2);
    public boolean connected;
    public int connectionState;
    public BluetoothGatt bluetoothGatt;
    /**
     * Copy-on-write lets procedures register or unregister, even from inside onCallback, while the
     * callback loop iterates its snapshot.
     */
    private final CopyOnWriteArrayList<ProcedureCallback> procedures = new CopyOnWriteArrayList<>();

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The fields are updated before any listener is notified, so listeners called here see
            // the new values.
            connectionState = newState;
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            stateEvent.post(newState);
            for (ProcedureCallback procedure : procedures) {
                procedure.onCallback(BleGattX.this, 2, newState);
            }
        }
    };

    public BleGattX(Context context) {
        this.context = context;
    }

    /** Registers a listener of the connection states. */
    public void addCallback(Object listener) {
        // The listener must be an EventListener; otherwise the cast throws ClassCastException.
        stateEvent.register((EventListener) listener);
    }

    public void register(ProcedureCallback procedure) {
        procedures.add(procedure);
    }

    public void unregister(ProcedureCallback procedure) {
        procedures.remove(procedure);
    }

    /** Opens (or reopens) the connection over the given transport; false without a device. */
    public boolean connect(int transport) {
        if (device == null) {
            return false;
        }
        if (bluetoothGatt != null) {
            // An existing gatt is reused through connect(), and connectionState is left as it was.
            return bluetoothGatt.connect();
        }
        connectionState = BluetoothProfile.STATE_CONNECTING;
        // autoConnect false asks for a direct connection attempt; the outcome arrives through
        // callback.
        bluetoothGatt = device.connectGatt(context, false, callback, transport);
        return bluetoothGatt != null;
    }

    public boolean disconnect() {
        if (bluetoothGatt == null) {
            return false;
        }
        // Only the requested state is set here; STATE_DISCONNECTED arrives later through
        // onConnectionStateChange.
        connectionState = BluetoothProfile.STATE_DISCONNECTING;
        bluetoothGatt.disconnect();
        return true;
    }

    public void close() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            // Nulling the field makes the next connect build a new gatt instead of reusing the
            // closed one.
            bluetoothGatt = null;
        }
    }

    /** Drops the connection without waiting for the remote side. */
    public void releaseGatt() {
        // Closing right after disconnecting means the disconnected callback may never arrive,
        // which leaves connected and connectionState as they were until resetState.
        disconnect();
        close();
    }

    public void resetState() {
        connected = false;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }
}
