/*
 * Handles Android Bluetooth broadcasts, with the constructor's type choosing the kind. Type 0
 * handles adapter state changes and type 1 handles bond state changes. Any other type handles
 * pairing broadcasts, which only read the pairing variant. Broadcasts about a device are acted on
 * only when their device address equals the gatt's current device. Adapter and bond states are
 * reposted as StateEvent objects on the gatt's event channels.
 */
package com.ralmetro.ble.libble.v2.impl;

import logging.BleLogger;
import status.StateEvent;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class BleStateReceiver extends BroadcastReceiver {
    public final int type;
    public final BleGattX gatt;

    public BleStateReceiver(BleGattX bleGattX, int type) {
        this.type = type;
        this.gatt = bleGattX;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.type) {
            default: {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                BluetoothDevice currentDevice = this.gatt.device;
                // The broadcast is skipped when it names no device, when the gatt has no current
                // device, or when it concerns another device.
                if (bluetoothDevice == null || currentDevice == null || !bluetoothDevice.getAddress().equals(currentDevice.getAddress())) break;
                intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", 0);
                break;
            }
            case 1: {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);
                int previousBondState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE", -1);
                BluetoothDevice currentDevice = this.gatt.device;
                // The same address filter applies here, so bond changes for other paired devices
                // never reach this gatt.
                if (bluetoothDevice == null || currentDevice == null || !bluetoothDevice.getAddress().equals(currentDevice.getAddress())) break;
                BleLogger logger = this.gatt.logger;
                // The bond state is posted before the failure check, so listeners see every change
                // for this device, including successful bonds.
                this.gatt.bondStateEvent.post(new StateEvent(bondState));
                // 10 and 11 are the platform's BOND_NONE and BOND_BONDING. Moving from bonding
                // back to none means the attempt ended without a bond, which is reported as a
                // failure.
                if (bondState != 10 || previousBondState != 11) break;
                if (logger != null) {
                    BleLogger.error("Bonding failed");
                }
                break;
            }
            case 0: {
                // A missing extra defaults to 10, the platform's STATE_OFF, so a malformed
                // broadcast is treated as the adapter being off.
                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 10);
                intent.getIntExtra("android.bluetooth.adapter.extra.PREVIOUS_STATE", 10);
                this.gatt.adapterStateEvent.post(new StateEvent(state));
                // Once the adapter is off, the gatt connection is released and its state reset.
                // Any other adapter state is only posted.
                if (state != 10) break;
                this.gatt.releaseGatt();
                this.gatt.resetState();
            }
        }
    }
}
