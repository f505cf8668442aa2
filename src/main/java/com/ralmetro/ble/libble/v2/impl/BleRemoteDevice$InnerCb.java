package com.ralmetro.ble.libble.v2.impl;

import event.EventListener;

/**
 * The device's listener on its GATT connection: each connection state goes on to the device's
 * connect callback, when one is set.
 */
public final class BleRemoteDevice$InnerCb implements EventListener {
    public final BleRemoteDevice device;

    public BleRemoteDevice$InnerCb(BleRemoteDevice device) {
        this.device = device;
    }

    @Override
    public void onCallback(Object source, int kind, Object value) {
        if (device.connectCallback != null) {
            device.connectCallback.post(value);
        }
    }
}
