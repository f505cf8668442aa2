package info.telvavo.api;

import android.bluetooth.BluetoothDevice;

import info.telvavo.api.enums.PLUXDevices;

/**
 * Tells the PLUX device family of a Bluetooth device from its name.
 */
public final class DeviceCommunicationFactory {
    private DeviceCommunicationFactory() {
    }

    /**
     * Returns null for a device without a name or with one that names no PLUX family.
     */
    public static PLUXDevices getDeviceType(BluetoothDevice device) {
        String name = device == null ? null : device.getName();
        return name == null ? null : PLUXDevices.getByName(name);
    }
}
