/*
 * Tracks one GATT characteristic of a remote device by its UUID, together with the descriptor
 * nodes under it. setCharacteristic binds or unbinds the platform characteristic and rebuilds the
 * descriptor list. Existing GattDescriptorNode objects are reused by UUID, so the flags and
 * listeners stored on them survive a new discovery. hasConfigFlags reads the cached client
 * configuration descriptor value of the bound characteristic.
 */
package com.ralmetro.ble.libble.v2.impl;

import event.QueueListener;
import gatt.GattUuids;
import logging.BleLogger;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public final class GattCharacteristicNode {
    public final BleRemoteDevice device;
    public final ResultCallback callback;
    public final UUID uuid;
    public BluetoothGattCharacteristic characteristic;
    public ArrayList descriptors;
    public boolean predefined = false;
    public boolean notifyEnabled = false;
    public boolean indicateEnabled = false;
    public QueueListener readEvent = null;
    public QueueListener writeEvent = null;
    public QueueListener changeEvent = null;

    public GattCharacteristicNode(BleRemoteDevice bleRemoteDevice, ResultCallback resultCallback, UUID uuid) {
        this.device = bleRemoteDevice;
        this.callback = resultCallback;
        this.uuid = uuid;
    }

    // Checks whether the client characteristic configuration value has all the given bits set.
    public final boolean hasConfigFlags(int flags) {
        BluetoothGattCharacteristic bluetoothGattCharacteristic = this.characteristic;
        if (bluetoothGattCharacteristic != null) {
            BluetoothGattDescriptor bluetoothGattDescriptor = bluetoothGattCharacteristic.getDescriptor(GattUuids.CCCD);
            if (bluetoothGattDescriptor != null) {
                byte[] byArray = bluetoothGattDescriptor.getValue();
                // Only a two-byte value with a zero high byte counts. Example: the value {0x02,
                // 0x00} (indications on) with flags 2 gives 2 & 2 == 2, which is true. With flags
                // 1 it gives 0, which is false.
                return byArray != null && byArray.length == 2 && byArray[1] == 0 && ((byArray[0] & 0xFF) & flags) == flags;
            }
        }
        return false;
    }

    public final void setCharacteristic(BluetoothGattCharacteristic bluetoothGattCharacteristic, ArrayList arrayList) {
        // Passing null detaches the characteristic and every descriptor node but keeps the nodes
        // in the list, ready for a later rebind.
        if (bluetoothGattCharacteristic == null) {
            this.characteristic = null;
            if (this.descriptors != null) {
                for (Object object : this.descriptors) {
                    ((GattDescriptorNode) object).setDescriptor(null);
                }
            }
            return;
        }
        BleLogger listener = this.device.listener;
        // On a UUID mismatch the previous binding and descriptor list stay unchanged; the logger
        // only controls whether the mismatch is reported.
        if (!this.uuid.equals(bluetoothGattCharacteristic.getUuid())) {
            if (listener != null) {
                BleLogger.error(this.uuid + " is not match to " + bluetoothGattCharacteristic.getUuid());
            }
            return;
        }
        this.characteristic = bluetoothGattCharacteristic;
        List<BluetoothGattDescriptor> descriptorList = bluetoothGattCharacteristic.getDescriptors();
        // With no descriptors and no existing nodes there is nothing to rebuild.
        if (descriptorList.isEmpty() && this.descriptors == null) {
            return;
        }
        if (this.descriptors == null) {
            this.descriptors = new ArrayList(descriptorList.size());
        } else {
            this.descriptors.ensureCapacity(descriptorList.size());
        }
        // Group the existing nodes by UUID so they can be reused for the new descriptors.
        HashMap<UUID, ArrayList<GattDescriptorNode>> nodesByUuid = new HashMap<>(this.descriptors.size());
        for (Object object : this.descriptors) {
            GattDescriptorNode gattDescriptorNode = (GattDescriptorNode) object;
            ArrayList<GattDescriptorNode> nodeList = nodesByUuid.get(gattDescriptorNode.uuid);
            if (nodeList == null) {
                nodeList = new ArrayList<>(4);
                nodesByUuid.put(gattDescriptorNode.uuid, nodeList);
            }
            nodeList.add(gattDescriptorNode);
        }
        // The list is cleared only after grouping, because the map now holds the only other
        // references to the old nodes.
        this.descriptors.clear();
        for (BluetoothGattDescriptor bluetoothGattDescriptor : descriptorList) {
            UUID descriptorUuid = bluetoothGattDescriptor.getUuid();
            ArrayList<GattDescriptorNode> nodeList = nodesByUuid.get(descriptorUuid);
            // Nodes are consumed in their old list order. Example: with old nodes A and B both for
            // UUID X and one new descriptor X, A is rebound and B stays in the map as a leftover.
            if (nodeList != null && !nodeList.isEmpty()) {
                GattDescriptorNode gattDescriptorNode = nodeList.remove(0);
                gattDescriptorNode.setDescriptor(bluetoothGattDescriptor);
                this.descriptors.add(gattDescriptorNode);
                if (nodeList.isEmpty()) {
                    nodesByUuid.remove(descriptorUuid);
                }
                continue;
            }
            // A descriptor with no unused node of its UUID gets a fresh node.
            GattDescriptorNode gattDescriptorNode = new GattDescriptorNode(this.device, descriptorUuid);
            gattDescriptorNode.setDescriptor(bluetoothGattDescriptor);
            this.descriptors.add(gattDescriptorNode);
        }
        // Nodes without a matching descriptor are detached; flagged ones stay in the list.
        for (ArrayList<GattDescriptorNode> nodeList : nodesByUuid.values()) {
            for (GattDescriptorNode gattDescriptorNode2 : nodeList) {
                if (gattDescriptorNode2.notifyFlag) {
                    this.descriptors.add(gattDescriptorNode2);
                }
                // Leftover nodes without the flag are dropped from the list. Every leftover, kept
                // or not, loses its descriptor, so a kept node remains in the list unbound.
                gattDescriptorNode2.setDescriptor(null);
            }
        }
    }

}
