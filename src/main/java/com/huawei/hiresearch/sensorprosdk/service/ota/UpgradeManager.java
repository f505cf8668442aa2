/*
 * Pushes a firmware image to the connected device as a chain of callbacks. A start command
 * announces the image size, then data packets go out one at a time, each only after the previous
 * one is acknowledged. An end command then carries the CRC32 of the whole image. The shared OTA
 * flag is raised before the start command and lowered on any failed reply or on the end reply.
 */
package com.huawei.hiresearch.sensorprosdk.service.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.huawei.hiresearch.sensorprosdk.common.utils.SdkStateMonitor;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.devicemgr.dispatch.SensorBaseService;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProOtaCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ReturnObject;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.CRC32;

/**
 * OTA升级服务（服务ID 0x09），升级包须发往当前连接的设备：1 开始（01 04 包大小），2 数据（01 04 偏移，02 LL 数据，每包至多
 * 200 字节，逐包确认），3 结束（01 04 CRC32，设备校验后确认）。升级期间 SdkStateMonitor 处于 OTA 状态。
 */
public class UpgradeManager extends SensorBaseService {
    public static final int SERVICE_ID = 0x09;
    public static final int CMD_START = 1;
    public static final int CMD_DATA = 2;
    public static final int CMD_END = 3;

    /**
     * 升级包不可读，或不是当前连接的设备
     */
    public static final int ERR_IMAGE = 120003;

    private static final int PACKET_SIZE = 200;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile UpgradeManager instance;

    private UpgradeManager() {
        super(SERVICE_ID);
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both public overloads reduce the device to its identifier string and share one private flow.
     */
    public void begin(Context context, SensorProDeviceInfo deviceInfo, String imagePath, SensorProOtaCallback callback) {
        begin(deviceInfo.getDeviceIdentify(), imagePath, callback);
    }

    public void begin(Context context, BluetoothDevice device, String imagePath, SensorProOtaCallback callback) {
        begin(device.getAddress(), imagePath, callback);
    }

    /**
     * Checks run in order: device health (error 120007), then the image read, then a
     * case-insensitive match against the current device. Each failure reports once and returns
     * before the OTA flag is set.
     */
    private void begin(String mac, String imagePath, SensorProOtaCallback callback) {
        if (!checkDeviceHealth()) {
            callback.onError(120007);
            return;
        }
        byte[] image;
        try {
            image = Files.readAllBytes(Paths.get(imagePath));
        } catch (IOException e) {
            callback.onError(ERR_IMAGE);
            return;
        }
        if (!mac.equalsIgnoreCase(
            com.huawei.hiresearch.sensorprosdk.service.devicemanager.DeviceManagerService.getInstance().getCurrentDeviceInfo().getDeviceIdentify())) {
            callback.onError(ERR_IMAGE);
            return;
        }
        SdkStateMonitor.getInstance().setOta(true);
        // An empty image is announced with size 0; send then starts at offset 0, finds nothing to
        // send and goes straight to the end command.
        sendDeviceCommand(CMD_START, "0104" + HEXUtils.int2Uint32Hex(image.length),
            (IBaseResponseCallback<byte[]>) (code, ack) -> {
                if (code == 100000) {
                    send(image, 0, callback);
                } else {
                    fail(callback, code);
                }
            });
    }

    /**
     * Recursion happens through acknowledgement callbacks, so only one packet is in flight. For a
     * 450-byte image, packets go at offsets 0, 200 and 400 (50 bytes), reporting 44, 88 and 100
     * percent, and then the end command is sent.
     */
    private void send(byte[] image, int offset, SensorProOtaCallback callback) {
        if (offset >= image.length) {
            CRC32 crc = new CRC32();
            crc.update(image);
            sendDeviceCommand(CMD_END, "0104" + HEXUtils.int2Uint32Hex(crc.getValue()),
                (IBaseResponseCallback<byte[]>) (code, ack) -> {
                    // The flag is cleared whatever the result, before the caller is told.
                    SdkStateMonitor.getInstance().setOta(false);
                    if (code == 100000) {
                        callback.onProgress(100);
                        callback.onSuccess();
                    } else {
                        callback.onError(code);
                    }
                });
            return;
        }
        int length = Math.min(PACKET_SIZE, image.length - offset);
        byte[] packet = new byte[length];
        System.arraycopy(image, offset, packet, 0, length);
        sendDeviceCommand(CMD_DATA, "0104" + HEXUtils.int2Uint32Hex(offset) + "02" + HEXUtils.getTotalLengthHex(length)
            + HEXUtils.byteToHex(packet), (IBaseResponseCallback<byte[]>) (code, ack) -> {
                if (code != 100000) {
                    fail(callback, code);
                    return;
                }
                // The long multiplication keeps (offset + length) * 100 from overflowing int on
                // images larger than about 21 MB.
                callback.onProgress((int) ((offset + length) * 100L / image.length));
                send(image, offset + length, callback);
            });
    }

    private void fail(SensorProOtaCallback callback, int code) {
        SdkStateMonitor.getInstance().setOta(false);
        callback.onError(code);
    }

    @Override
    public ReturnObject convert(int curProtocolType, byte[] data) {
        // Replies are passed through as raw bytes with the success code.
        return new ReturnObject<>(100000, data);
    }
}
