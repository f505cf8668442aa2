package biosignal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.SystemClock;

import info.telvavo.api.enums.PluxDevicesPID;

import java.io.IOException;

/**
 * Stand-in for a biosignal device within Bluetooth reach: it plays one {@link BiosignalDevice}
 * over classic Bluetooth or BLE and answers the app's discovery and LE scans with it. The
 * console names the device with the system property {@code biosignal.device} as
 * {@code address,name,product,transport}, product being a PluxDevicesPID name and transport
 * {@code classic}, {@code ble} or {@code ban} (BLE with the classic framing); the default is
 * {@code 00:07:80:4B:2E:5A,biosignalsplux-2E:5A,BIOSIGNALSPLUX8CH,classic}.
 */
public final class BiosignalStandIn {
    public static final String DEFAULT = "00:07:80:4B:2E:5A,biosignalsplux-2E:5A,BIOSIGNALSPLUX8CH,classic";

    private static BiosignalDevice device;
    private static ClassicLink classic;
    private static BleLink ble;
    private static Thread advertiser;

    private BiosignalStandIn() {
    }

    public static BiosignalDevice getDevice() {
        return device;
    }

    /** Plays the device the property names; the permissions stand for the user's consent. */
    public static BiosignalDevice start(Application application) throws IOException {
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        String[] spec = System.getProperty("biosignal.device", DEFAULT).split(",");
        device = new BiosignalDevice(spec[0], spec[1], PluxDevicesPID.valueOf(spec[2]));
        String transport = spec.length > 3 ? spec[3] : "classic";
        final BluetoothDevice bluetoothDevice;
        if ("classic".equals(transport)) {
            classic = new ClassicLink(application, device);
            bluetoothDevice = classic.getBluetoothDevice();
        } else {
            ble = new BleLink(device, "ban".equals(transport));
            bluetoothDevice = ble.getBluetoothDevice();
        }
        advertiser = new Thread(() -> advertise(application, bluetoothDevice), "biosignal-advertiser");
        advertiser.setDaemon(true);
        advertiser.start();
        return device;
    }

    /** Shows the device once to each classic discovery, and every 100 ms to a running LE scan. */
    private static void advertise(Application application, BluetoothDevice bluetoothDevice) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean found = false;
        while (!Thread.currentThread().isInterrupted()) {
            if (adapter.isDiscovering() && !found) {
                Intent intent = new Intent(BluetoothDevice.ACTION_FOUND);
                intent.putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice);
                intent.putExtra(BluetoothDevice.EXTRA_NAME, bluetoothDevice.getName());
                application.sendBroadcast(intent);
            }
            found = adapter.isDiscovering();
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            // LE advertising repeats for as long as the scan runs
            if (scanner != null && !shadowOf(scanner).getScanCallbacks().isEmpty()) {
                shadowOf(scanner).addScanResult(new ScanResult(bluetoothDevice, null, -60, SystemClock.elapsedRealtimeNanos()));
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static void stop() {
        if (advertiser != null) {
            advertiser.interrupt();
            advertiser = null;
        }
        if (classic != null) {
            classic.close();
            classic = null;
        }
        if (ble != null) {
            ble.close();
            ble = null;
        }
        if (device != null) {
            device.shutdown();
            device = null;
        }
    }
}
