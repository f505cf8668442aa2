package biosignal;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import info.telvavo.api.PLUXGattAttributes;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the BLE (GATT) side of a biosignal device, on Robolectric's Bluetooth shadows.
 * When the app connects, the link gives the GATT client the device's data service (CH_OUT with
 * its notification descriptor, CH_IN for commands), reports the connection, takes every value
 * the app writes to CH_IN into the device and sends each packet of the device as a notification
 * on CH_OUT. Devices of the BAN family keep the classic framing; the others send raw frames.
 */
public class BleLink {
    /** The ATT payload of the default MTU. */
    static final int NOTIFICATION_SIZE = 20;

    private final BiosignalDevice device;
    private final boolean banFraming;
    private final BluetoothDevice bluetoothDevice;
    private final BluetoothGattCharacteristic chOut;
    private final BluetoothGattCharacteristic chIn;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;

    public BleLink(BiosignalDevice device, boolean banFraming) {
        this.device = device;
        this.banFraming = banFraming;
        device.rawBleFrames = !banFraming;
        bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.address);
        ShadowBluetoothDevice shadow = shadowOf(bluetoothDevice);
        shadow.setName(device.name);
        shadow.setType(BluetoothDevice.DEVICE_TYPE_LE);
        chOut = new BluetoothGattCharacteristic(UUID.fromString(PLUXGattAttributes.CH_OUT),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        chOut.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(PLUXGattAttributes.CLIENT_CHARACTERISTIC_CONFIG),
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        chIn = new BluetoothGattCharacteristic(UUID.fromString(PLUXGattAttributes.CH_IN),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        shadow.setGattConnectionInterceptor(this::onNewGatt);
        device.attach(this::notifyApp);
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    private void onNewGatt(BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(PLUXGattAttributes.DATA_SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(chOut);
        service.addCharacteristic(chIn);
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(chOut);
        BluetoothGattCallback appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new Forwarder(appCallback));
        gatt = newGatt;
        app = appCallback;
        // the device answers the connection after the app holds its GATT client, to that client
        // alone: the clients the app closed before are not told
        new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(device.address));
    }

    private void notifyApp(byte[] packet) {
        BluetoothGattCallback callback = app;
        if (callback != null) {
            synchronized (chOut) {
                // BAN devices stream their packets in notifications of at most 20 bytes
                int size = banFraming ? NOTIFICATION_SIZE : packet.length;
                for (int off = 0; off < packet.length; off += size) {
                    chOut.setValue(Arrays.copyOfRange(packet, off, Math.min(packet.length, off + size)));
                    callback.onCharacteristicChanged(gatt, chOut);
                }
            }
        }
    }

    /** Passes every callback on to the app's, taking the values written to CH_IN on the way. */
    private class Forwarder extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Forwarder(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c.getUuid().equals(chIn.getUuid()) && c.getValue() != null) {
                device.receive(c.getValue().clone());
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // the shadow answers within the write; a device answers after it
            new Handler(Looper.getMainLooper()).post(() -> app.onDescriptorWrite(g, d, status));
        }
    }

    public void close() {
        device.detach();
        app = null;
    }
}
