/*
 * Runs a classic Bluetooth discovery and an LE scan side by side and sends both into onDevice,
 * which filters and de-duplicates before calling the IDeviceFound listener. doDiscovery first
 * calls stopScan, so starting again tears down the receiver and both scans before registering
 * anew. The reported set and the receiverRegistered flag are the state the two methods share.
 * Without an adapter, doDiscovery throws PLUXException and stopScan does nothing.
 */
package info.telvavo.api;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import info.telvavo.api.interfaces.IDeviceFound;

import java.util.HashSet;
import java.util.Set;

/**
 * Looks for PLUX devices with classic discovery and the LE scanner at once. Each device whose
 * name names a PLUX family is reported once per scan through {@link IDeviceFound}.
 */
@SuppressLint("MissingPermission")
public class DeviceScan {
    private static final String TAG = "DeviceScan";

    private final Context context;
    private final IDeviceFound deviceFound;
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Addresses already passed to the listener in the current scan. doDiscovery clears it, so a
     * device that both the classic and the LE scan see, or that is seen many times, is reported
     * once.
     */
    private final Set<String> reported = new HashSet<>();
    /**
     * Registration is tracked because unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered. This lets stopScan be called repeatedly or before any scan.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                onDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onDevice(result.getDevice());
        }
    };

    public DeviceScan(Context context, IDeviceFound deviceFound) {
        this.context = context;
        this.deviceFound = deviceFound;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    /** Starts both scans; a scan already running is restarted. */
    public void doDiscovery() {
        if (bluetoothAdapter == null) {
            throw new PLUXException(info.telvavo.api.enums.GenericErrorTypes.ERROR_BTH_ADAPTER_NOT_AVAILABLE);
        }
        stopScan();
        reported.clear();
        context.registerReceiver(discoveryReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        receiverRegistered = true;
        bluetoothAdapter.startDiscovery();
        BluetoothLeScanner leScanner = bluetoothAdapter.getBluetoothLeScanner();
        // getBluetoothLeScanner returns null while Bluetooth is off; the LE half is then skipped
        // and only classic discovery runs.
        if (leScanner != null) {
            leScanner.startScan(scanCallback);
        }
    }

    /** Stops both scans; nothing is reported afterwards. */
    public void stopScan() {
        if (bluetoothAdapter == null) {
            return;
        }
        if (receiverRegistered) {
            context.unregisterReceiver(discoveryReceiver);
            receiverRegistered = false;
        }
        bluetoothAdapter.cancelDiscovery();
        BluetoothLeScanner leScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (leScanner != null) {
            leScanner.stopScan(scanCallback);
        }
    }

    private void onDevice(BluetoothDevice device) {
        if (device == null || DeviceCommunicationFactory.getDeviceType(device) == null) {
            return;
        }
        // Set.add returns false for an address already present, which is what suppresses repeats.
        if (reported.add(device.getAddress())) {
            info.telvavo.api.utils.Logger.d(TAG, "found " + device.getAddress());
            deviceFound.OnDeviceFound(device);
        }
    }
}
