/*
 * Wraps one GATT descriptor of a remote device, identified by a fixed UUID, along with a notify
 * flag and read and write listeners. setDescriptor accepts null to detach. It binds only a
 * descriptor whose UUID is the same. Any other descriptor is rejected and the previous one kept,
 * with the mismatch logged only when the device has a logger.
 */
package com.ralmetro.ble.libble.v2.impl;

import event.QueueListener;
import logging.BleLogger;

import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

public final class GattDescriptorNode {
    public final BleRemoteDevice device;
    public final UUID uuid;
    public BluetoothGattDescriptor descriptor;
    /**
     * When set, GattCharacteristicNode keeps this node in its list even after a rediscovery no
     * longer reports its descriptor.
     */
    public boolean notifyFlag = false;
    public QueueListener onReadDone = null;
    public QueueListener onWriteDone = null;

    public GattDescriptorNode(BleRemoteDevice device, UUID uuid) {
        this.device = device;
        this.uuid = uuid;
    }

    public final void setDescriptor(BluetoothGattDescriptor descriptor) {
        BleRemoteDevice btGatt = this.device;
        if (descriptor == null) {
            this.descriptor = null;
        } else if (uuid.equals(descriptor.getUuid())) {
            this.descriptor = descriptor;
        } else if (btGatt.listener != null) {
            BleLogger.error(uuid + " is not match to " + descriptor.getUuid());
        }
    }
}
