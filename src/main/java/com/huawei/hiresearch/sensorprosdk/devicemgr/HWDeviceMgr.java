/*
 * Singleton that owns the single BLE GATT link: connect opens it, the GATT callbacks discover the
 * service and enable notifications, then the caller's link-ready Runnable is posted, and the
 * caller finishes the handshake with onDeviceConnected. Outgoing commands are wrapped as link
 * frames and written to the write characteristic, while notification bytes are reassembled in
 * receiveBuffer and each complete payload goes to DispatchManager. Link fields are guarded by the
 * instance lock and the buffer by its own monitor. Every state change goes through setState, which
 * posts a copy of the device info to DeviceStatusMonitor on the main thread.
 */
package com.huawei.hiresearch.sensorprosdk.devicemgr;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiresearch.sensorprosdk.SensorApplication;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.BTDeviceCommand;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.DispatchManager;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 设备管理：BLE GATT 连接、命令帧发送、通知接收与连接状态。
 * <p>
 * 链路帧：[5A][长度 高字节][长度 低字节][serviceId][commandId][TLV...]，长度为其后字节数。
 * 命令帧写入写特征值，设备回包经通知特征值上报，拼帧后交给 DispatchManager 分发。
 * 连接状态：0 无连接，1 连接中，2 已连接，3 已断开，4 连接失败；状态变化在主线程通知 DeviceStatusMonitor。
 */
public class HWDeviceMgr {
    /**
     * 设备的 GATT 服务
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fe86-0000-1000-8000-00805f9b34fb");

    /**
     * 命令写特征值
     */
    public static final UUID WRITE_UUID = UUID.fromString("0000fe01-0000-1000-8000-00805f9b34fb");

    /**
     * 回包通知特征值
     */
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fe02-0000-1000-8000-00805f9b34fb");

    /**
     * 通知开关描述符（Client Characteristic Configuration）
     */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * These codes are stored in DeviceInfo and handed to DeviceStatusMonitor listeners as the
     * error code.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTED = 3;
    public static final int STATE_CONNECT_FAILED = 4;

    private static final String TAG = "HWDeviceMgr";
    /**
     * In unpackFrames any byte before this marker is skipped, so a frame can be recovered after
     * stray bytes.
     */
    private static final byte FRAME_HEAD = 0x5A;
    /**
     * Preferences file that holds the used-device list as a JSON array under SP_USED_DEVICES.
     */
    private static final String SP_NAME = "btsdk_sharedpreferences_name1";
    private static final String SP_USED_DEVICES = "used_device_list";

    private static final HWDeviceMgr INSTANCE = new HWDeviceMgr();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the leftover bytes of an incomplete frame between notifications; it has its own lock
     * because onCharacteristicChanged reaches it without taking the instance lock.
     */
    private final ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();
    /**
     * Volatile because getmDeviceConnectState reads it without the instance lock.
     */
    private volatile int mDeviceConnectState = STATE_NONE;
    /**
     * The live link; each GATT callback compares its gatt against this and ignores events from a
     * link that has since been closed or replaced.
     */
    private BluetoothGatt mGatt;
    /**
     * Set only after service discovery finds the write characteristic; while it is null,
     * sendDeviceData drops commands.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private DeviceInfo mCurrentDevice;
    private Runnable mLinkReadyListener;

    private HWDeviceMgr() {
    }

    public static HWDeviceMgr getInstance() {
        return INSTANCE;
    }

    /**
     * 断开旧连接，状态归零
     */
    public synchronized void init() {
        // Unlike closeGatt, this neither calls disconnect() nor goes through setState, so no
        // listener hears of the reset.
        if (mGatt != null) {
            mGatt.close();
        }
        mGatt = null;
        mWriteCharacteristic = null;
        mCurrentDevice = null;
        mDeviceConnectState = STATE_NONE;
    }

    public int getmDeviceConnectState() {
        return mDeviceConnectState;
    }

    /**
     * 当前（正在连接或已连接的）设备
     */
    public DeviceInfo getCurrentDevice() {
        return mCurrentDevice;
    }

    /**
     * 打包链路帧
     *
     * @param payload [serviceId][commandId][TLV...]
     * @return 链路帧
     */
    public static byte[] buildFrame(byte[] payload) {
        // The 16-bit length counts only the payload, e.g. payload [01 02 03] gives [5A 00 03 01 02
        // 03]; a payload longer than 65535 keeps only the low 16 bits of its length.
        byte[] frame = new byte[payload.length + 3];
        frame[0] = FRAME_HEAD;
        frame[1] = (byte) (payload.length >> 8);
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        return frame;
    }

    /**
     * 拼帧：追加收到的字节，取出所有完整帧的内容，未完整的留待下次
     *
     * @param buffer 接收缓存
     * @param data 收到的字节
     * @return 完整帧的内容 [serviceId][commandId][TLV...]
     */
    public static List<byte[]> unpackFrames(ByteArrayOutputStream buffer, byte[] data) {
        // Example: an empty buffer plus [5A 00 02 01 02 5A 00] yields payload [01 02] and keeps
        // [5A 00]; a next call with [03 AA BB CC] then yields [AA BB CC].
        List<byte[]> payloads = new ArrayList<>();
        buffer.write(data, 0, data.length);
        byte[] bytes = buffer.toByteArray();
        int index = 0;
        // At least the three header bytes are needed before the length can be read.
        while (bytes.length - index >= 3) {
            if (bytes[index] != FRAME_HEAD) {
                // 丢弃帧头之前的字节
                index++;
                continue;
            }
            int length = ((bytes[index + 1] & 0xFF) << 8) | (bytes[index + 2] & 0xFF);
            // An incomplete frame stops parsing, and it stays in the buffer with its header for
            // the next call.
            if (bytes.length - index - 3 < length) {
                break;
            }
            byte[] payload = new byte[length];
            System.arraycopy(bytes, index + 3, payload, 0, length);
            payloads.add(payload);
            index += 3 + length;
        }
        // The buffer is rewritten with only the unconsumed tail, so the bytes of a returned frame
        // are never parsed twice.
        buffer.reset();
        buffer.write(bytes, index, bytes.length - index);
        return payloads;
    }

    /**
     * 连接设备：状态 1，GATT 连接、发现服务、打开通知后回调 linkReadyListener；
     * 由调用方在握手完成后调用 {@link #onDeviceConnected(String)}
     */
    public synchronized void connect(BluetoothDevice device, String deviceName, Runnable linkReadyListener) {
        // The old link is closed without disconnect() or a state change; its late callbacks are
        // ignored because they no longer match mGatt.
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        mLinkReadyListener = linkReadyListener;
        // The device must be set before setState, which does nothing else when mCurrentDevice is
        // null.
        mCurrentDevice = new DeviceInfo(deviceName, device.getAddress(), STATE_CONNECTING);
        synchronized (receiveBuffer) {
            // Clears bytes left from the previous link so they cannot prefix the new link's
            // frames.
            receiveBuffer.reset();
        }
        setState(STATE_CONNECTING);
        // The autoConnect flag is false and LE transport is used; one gattCallback object serves
        // every link.
        mGatt = device.connectGatt(SensorApplication.getContext(), false, gattCallback,
            BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * 握手完成：状态 2，记入已用设备列表
     *
     * @param deviceName 设备上报的名称（为空时保留原名称）
     */
    public synchronized void onDeviceConnected(String deviceName) {
        // No-op when no connect() has run since the last init.
        if (mCurrentDevice == null) {
            return;
        }
        if (deviceName != null && !deviceName.isEmpty()) {
            mCurrentDevice.setDeviceName(deviceName);
        }
        // The device is saved to the used list before listeners hear the connected state.
        addUsedDevice(mCurrentDevice);
        setState(STATE_CONNECTED);
    }

    /**
     * 断开当前设备：状态 3
     */
    public synchronized void disconnect() {
        closeGatt(STATE_DISCONNECTED);
    }

    /**
     * 连接失败：状态 4
     */
    public synchronized void connectFailed() {
        closeGatt(STATE_CONNECT_FAILED);
    }

    /**
     * The fields are cleared first, so callbacks arriving after this see gatt != mGatt and return.
     */
    private void closeGatt(int state) {
        BluetoothGatt gatt = mGatt;
        mGatt = null;
        mWriteCharacteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        // The state is set only while connecting or connected: after disconnect() the state is 3,
        // so a second disconnect() or connectFailed() changes nothing and sends no notification.
        if (mCurrentDevice != null && mDeviceConnectState != STATE_NONE && mDeviceConnectState != STATE_DISCONNECTED
            && mDeviceConnectState != STATE_CONNECT_FAILED) {
            setState(state);
        }
    }

    /**
     * 清除UDID时的回调清理：清除后设备需重新配对，丢弃未处理的回包
     */
    public void clearUdidCallback() {
        // Only the receive buffer is cleared; the link and state are left as they are.
        synchronized (receiveBuffer) {
            receiveBuffer.reset();
        }
    }

    /**
     * 发送设备命令：打包成链路帧写入写特征值
     */
    public synchronized void sendDeviceData(BTDeviceCommand command) {
        // With no ready link the command is logged and dropped, and the caller gets no reply.
        if (mGatt == null || mWriteCharacteristic == null) {
            LogUtils.error(TAG, "sendDeviceData: no link");
            return;
        }
        // Example: serviceID 1, commandID 2 and content [03 04] give payload [01 02 03 04] and
        // frame [5A 00 04 01 02 03 04]; each id keeps only its low 8 bits.
        byte[] content = command.getDataContent() == null ? new byte[0] : command.getDataContent();
        byte[] payload = new byte[content.length + 2];
        payload[0] = (byte) command.getServiceID();
        payload[1] = (byte) command.getCommandID();
        System.arraycopy(content, 0, payload, 2, content.length);
        LogUtils.info(TAG, "send: " + HEXUtils.byteToHex(payload));
        mGatt.writeCharacteristic(mWriteCharacteristic, buildFrame(payload),
            BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    /**
     * 已用设备列表（连接成功过的设备，最近的在前）
     */
    public List<DeviceInfo> getUsedDeviceList() {
        // Each call reads and parses the stored JSON again; with nothing stored, "[]" gives an
        // empty list.
        SharedPreferences preferences = SensorApplication.getContext().getSharedPreferences(SP_NAME,
            Context.MODE_PRIVATE);
        List<DeviceInfo> list = new Gson().fromJson(preferences.getString(SP_USED_DEVICES, "[]"),
            new TypeToken<List<DeviceInfo>>() { }.getType());
        // Gson gives null for a stored JSON null, so callers always get a list they can change.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 从已用设备列表移除
     */
    public void removeUsedDevice(String deviceIdentify) {
        List<DeviceInfo> list = getUsedDeviceList();
        // Entries match by identifier ignoring case, so a MAC address in either case removes the
        // same device.
        list.removeIf(info -> info.getDeviceIdentify().equalsIgnoreCase(deviceIdentify));
        saveUsedDevices(list);
    }

    private void addUsedDevice(DeviceInfo deviceInfo) {
        List<DeviceInfo> list = getUsedDeviceList();
        // Any earlier entry for the same identifier is dropped before the new one goes to the
        // front, so each device is listed once, newest first, and stored with state 0.
        list.removeIf(info -> info.getDeviceIdentify().equalsIgnoreCase(deviceInfo.getDeviceIdentify()));
        list.add(0, new DeviceInfo(deviceInfo.getDeviceName(), deviceInfo.getDeviceIdentify(), 0));
        saveUsedDevices(list);
    }

    private void saveUsedDevices(List<DeviceInfo> list) {
        // apply() writes to disk in the background; the in-memory preferences already show the new
        // list to the next getUsedDeviceList call.
        SensorApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
            .putString(SP_USED_DEVICES, new Gson().toJson(list)).apply();
    }

    private void setState(int state) {
        // The state field changes even with no current device, but then no listener is told.
        mDeviceConnectState = state;
        DeviceInfo info = mCurrentDevice;
        if (info == null) {
            return;
        }
        info.setDeviceConnectState(state);
        // Listeners get a snapshot, so later setState calls on mCurrentDevice do not alter what a
        // queued notification carries.
        DeviceInfo copy = new DeviceInfo(info.getDeviceName(), info.getDeviceIdentify(), state);
        LogUtils.info(TAG, "state: " + state + " " + info.getDeviceIdentify());
        // Listeners hear of the change on the main thread, after the caller's own step is done,
        // as Android reports GATT state changes.
        mainHandler.post(() -> DeviceStatusMonitor.getListener().notifyState(copy));
    }

    /**
     * Frames are cut out under the buffer lock and dispatched outside it, each with error code 0
     * and the current device.
     */
    private void onReceive(byte[] value) {
        List<byte[]> payloads;
        synchronized (receiveBuffer) {
            payloads = unpackFrames(receiveBuffer, value);
        }
        for (byte[] payload : payloads) {
            LogUtils.info(TAG, "receive: " + HEXUtils.byteToHex(payload));
            DispatchManager.getInstance().dispatch(mCurrentDevice, 0, payload);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            synchronized (HWDeviceMgr.this) {
                if (gatt != mGatt) {
                    return;
                }
                // Services are discovered only on a successful connect; a connected report with
                // any other status takes neither branch.
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A link lost while connected becomes 3, and one lost before the handshake
                    // finished becomes 4; for example, a drop while connecting (state 1) reports
                    // 4.
                    closeGatt(mDeviceConnectState == STATE_CONNECTED ? STATE_DISCONNECTED : STATE_CONNECT_FAILED);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            synchronized (HWDeviceMgr.this) {
                if (gatt != mGatt) {
                    return;
                }
                BluetoothGattService service = gatt.getService(SERVICE_UUID);
                BluetoothGattCharacteristic notify = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
                mWriteCharacteristic = service == null ? null : service.getCharacteristic(WRITE_UUID);
                BluetoothGattDescriptor cccd = notify == null ? null : notify.getDescriptor(CCCD_UUID);
                // A failed discovery or a missing write characteristic, notify characteristic or
                // its descriptor all end the link with state 4.
                if (status != BluetoothGatt.GATT_SUCCESS || mWriteCharacteristic == null || cccd == null) {
                    LogUtils.error(TAG, "service not found");
                    closeGatt(STATE_CONNECT_FAILED);
                    return;
                }
                // Notifications need both the local enable and the descriptor write; the write's
                // outcome arrives in onDescriptorWrite.
                gatt.setCharacteristicNotification(notify, true);
                gatt.writeDescriptor(cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Runnable listener;
            synchronized (HWDeviceMgr.this) {
                if (gatt != mGatt) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    closeGatt(STATE_CONNECT_FAILED);
                    return;
                }
                // The listener is read under the lock but posted after it is released, so the
                // caller's handshake runs on the main thread.
                listener = mLinkReadyListener;
            }
            if (listener != null) {
                mainHandler.post(listener);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            byte[] value) {
            // Runs without the instance lock; only notifications from the notify characteristic of
            // the current link are taken.
            if (gatt == mGatt && NOTIFY_UUID.equals(characteristic.getUuid())) {
                onReceive(value);
            }
        }
    };
}
