package info.telvavo.api.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * Receives each PLUX device that a scan finds.
 */
public interface IDeviceFound {
    void OnDeviceFound(BluetoothDevice device);
}
