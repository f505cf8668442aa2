/*
 * Holds the state for one remote BLE device: a BleGattX built from the given context, a
 * GattOperationQueue, and a ready listener that is created lazily. The constructor sets up the
 * queue's listener and operation list, then registers an inner callback on the gatt.
 * getReadyCallback creates the ready listener once and registers a type 0 CallbackAdapter on the
 * gatt's state event, which forwards each state to that listener.
 */
package com.ralmetro.ble.libble.v2.impl;

import support.StateHolder;

import logging.BleLogger;

import tasks.GattOperationQueue;

import collection.ObjectTable;

import event.QueueListener;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;

public final class BleRemoteDevice
{
    public BluetoothDevice device;
    public final BleGattX gatt;
    public final ArrayList pendingList;
    public final GattOperationQueue config;
    public BleLogger listener;
    public final StateHolder lock;
    public final ObjectTable timer;
    public QueueListener connectCallback;
    public volatile QueueListener readyCallback;

    public BleRemoteDevice(Context context)
    {
        pendingList = new ArrayList(16);
        lock = new StateHolder(17, false);
        timer = new ObjectTable(16);
        config = new GattOperationQueue(27, false);
        config.event = new QueueListener(config, 970);
        config.operations = new ArrayList();
        gatt = new BleGattX(context);
        gatt.addCallback(new BleRemoteDevice$InnerCb(this));
    }

    public final QueueListener getReadyCallback()
    {
        // Double-checked locking: the volatile field lets callers skip the lock once the listener
        // exists, and the inner check stops two threads from both registering an adapter.
        if(readyCallback == null)
        {
            synchronized (this)
            {
                if(readyCallback == null)
                {
                    // The field is assigned before the adapter is registered because the type 0
                    // CallbackAdapter posts straight to device.readyCallback and needs it to be
                    // non-null.
                    readyCallback = new QueueListener(this, 106);
                    gatt.stateEvent.register(new CallbackAdapter(this, 0));
                }
            }
        }
        return readyCallback;
    }



}
