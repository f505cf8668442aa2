/*
 * Stands in for a Huawei watch on Robolectric's Bluetooth shadows so the phone-side code can be
 * run against it. start() must come first, since get(), the GATT interceptor and both timed
 * streams use the single instance it sets, and stop() removes them again. Each write to the write
 * characteristic is reassembled into commands by HWDeviceMgr.unpackFrames. answer() turns each
 * command into a reply plus any passive frames, and these are posted to the main looper and split
 * into notifications. The switches map and the collection mode decide whether the collection and
 * workout streams post themselves again each second.
 */
package wearable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hiresearch.sensorprosdk.devicemgr.HWDeviceMgr;
import com.huawei.hiresearch.sensorprosdk.service.alarm.AlarmService;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileTransService;
import com.huawei.hiresearch.sensorprosdk.service.fitness.FitnessService;
import com.huawei.hiresearch.sensorprosdk.service.ota.UpgradeManager;
import com.huawei.hiresearch.sensorprosdk.service.workout.WorkOutService;
import com.huawei.hiresearch.sensorprosdk.service.devicemanager.DeviceManagerService;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.TLVUtils;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLV;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVFather;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for a Huawei wearable (a watch of the device table), on Robolectric's Bluetooth
 * shadows (stubs/run). It advertises under its name, accepts the GATT connection with the
 * service and characteristics that HWDeviceMgr looks for, reads each command frame written to the
 * write characteristic with the project's own frame and TLV classes and answers on the notify
 * characteristic in 20-byte notifications, as a BLE link with the default MTU carries them:
 * device information, battery, device time, clear UDID, acknowledgements (7F 04 000186A0) of
 * the maintenance service's configuration commands, the fitness, atrial and heart-rate report
 * switches, step details and today's totals, alarms, workouts (records, statistics, details, and
 * realtime frames while the realtime switch is on), OTA
 * upgrades, and the histories it keeps
 * ({@link WearableFiles}) through both file-transfer services. Anything else is answered with the error
 * TLV 7F 04 000186A1 (not supported).
 * <p>
 * What it reports comes from system properties read at start (wearable.name, wearable.mac,
 * wearable.battery) and can be changed through the setters; it starts with a day of
 * measurements, one every ten minutes up to the start.
 */
public final class WearableStandIn {
    public static final String DEFAULT_NAME = "HUAWEI WATCH D-A1B2";
    public static final String DEFAULT_MAC = "E4:5F:01:2A:3B:4C";
    public static final int SUCCESS = 100000;
    public static final int NOT_SUPPORTED = 100001;
    private static final int MAINTENANCE_SERVICE = 0x0A;
    private static final int CUSTOM_COMMAND = 0x0A;
    private static final int ATRIAL_SERVICE = 0x23;
    private static final long STREAM_PERIOD_MS = 1000;
    private static final int HEART_RATE_SERVICE = 0x19;
    private static final int NOTIFICATION_SIZE = 20;

    private static WearableStandIn instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String name;
    private final String mac;
    private volatile int battery;
    private volatile long deviceTime;
    private volatile int timeZoneMinutes;
    private volatile boolean udidCleared;
    private final List<String> received = new ArrayList<>();
    private final WearableFiles files = new WearableFiles();
    private final Map<String, Integer> switches = new ConcurrentHashMap<>();
    private int collectMode;
    private final ByteArrayOutputStream upgradeImage = new ByteArrayOutputStream();
    private int upgradeSize;
    private volatile byte[] firmware;
    /** The alarms the phone set, as the TLVs it sent. */
    private volatile String alarms = "";
    /** Sends one frame [serviceId][commandId][...] to the connected phone. */
    private java.util.function.Consumer<byte[]> link;
    private final Runnable stream = this::streamOnce;
    private final Runnable workoutStream = this::workoutOnce;
    private long collectStart;
    private int collectFlags;

    private WearableStandIn(String name, String mac, int battery) {
        this.name = name;
        this.mac = mac;
        this.battery = battery;
    }

    /** Starts the device: it advertises until {@link #stop()}. */
    public static WearableStandIn start() {
        instance = new WearableStandIn(System.getProperty("wearable.name", DEFAULT_NAME),
                System.getProperty("wearable.mac", DEFAULT_MAC),
                Integer.parseInt(System.getProperty("wearable.battery", "80")));
        instance.files.fillDay(System.currentTimeMillis() / 1000);
        instance.advertise();
        return instance;
    }

    public static void stop() {
        if (instance != null) {
            instance.handler.removeCallbacks(instance.stream);
            instance.handler.removeCallbacks(instance.workoutStream);
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(instance.mac);
            shadowOf(device).setGattConnectionInterceptor(null);
            instance = null;
        }
    }

    public static WearableStandIn get() {
        return instance;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /** The device time in epoch seconds, as last set by the phone. */
    public long getDeviceTime() {
        return deviceTime;
    }

    public int getTimeZoneMinutes() {
        return timeZoneMinutes;
    }

    /** The histories the device keeps and serves as files. */
    public WearableFiles getFiles() {
        return files;
    }

    public boolean isUdidCleared() {
        return udidCleared;
    }

    /** Every command received, as hex "[serviceId][commandId][TLV...]". */
    public synchronized List<String> getReceived() {
        return new ArrayList<>(received);
    }

    private void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] advertisement = new byte[nameBytes.length + 5];
        advertisement[0] = 2;
        advertisement[1] = 0x01;
        advertisement[2] = 0x06;
        advertisement[3] = (byte) (nameBytes.length + 1);
        advertisement[4] = 0x09;
        System.arraycopy(nameBytes, 0, advertisement, 5, nameBytes.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertisement), -60, System.nanoTime()));
    }

    /** A phone opened a GATT connection: offer the service and report the link as up. */
    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
        BluetoothGattService service =
                new BluetoothGattService(HWDeviceMgr.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(HWDeviceMgr.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(HWDeviceMgr.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(HWDeviceMgr.CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        BluetoothGattCallback phone = shadowGatt.getGattCallback();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        shadowGatt.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                phone.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                phone.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                phone.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic,
                    int status) {
                phone.onCharacteristicWrite(g, characteristic, status);
                for (byte[] command : HWDeviceMgr.unpackFrames(buffer, shadowGatt.getLatestWrittenBytes())) {
                    for (byte[] reply : answer(command)) {
                        handler.post(() -> notifyPhone(gatt, phone, notify, HWDeviceMgr.buildFrame(reply)));
                    }
                }
            }
        });
        link = frame -> notifyPhone(gatt, phone, notify, HWDeviceMgr.buildFrame(frame));
        handler.post(() -> shadowGatt.notifyConnection(mac));
    }

    private static void notifyPhone(BluetoothGatt gatt, BluetoothGattCallback phone,
            BluetoothGattCharacteristic notify, byte[] frame) {
        if (shadowOf(gatt).isClosed()) {
            return;
        }
        for (int offset = 0; offset < frame.length; offset += NOTIFICATION_SIZE) {
            phone.onCharacteristicChanged(gatt, notify,
                    Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + NOTIFICATION_SIZE)));
        }
    }

    /** Builds the replies to one command [serviceId][commandId][TLV...]: the answer, then any passive data. */
    List<byte[]> answer(byte[] command) {
        List<byte[]> replies = new ArrayList<>();
        replies.add(reply(command, replies));
        return replies;
    }

    private byte[] reply(byte[] command, List<byte[]> passive) {
        String hex = HEXUtils.byteToHex(command);
        synchronized (this) {
            received.add(hex);
        }
        int serviceId = command[0] & 0xFF;
        int commandId = command[1] & 0xFF;
        Map<String, String> tlvs = new LinkedHashMap<>();
        try {
            TLVFather father = TLVUtils.builderTlvList(hex.substring(4));
            for (TLV tlv : father.tlvs) {
                // A combined collection command holds the active configuration first; it is the one kept.
                tlvs.putIfAbsent(tlv.getTag(), tlv.getValue());
            }
            for (TLVFather child : father.tlvFathers) {
                for (TLV tlv : child.tlvs) {
                    tlvs.put(tlv.getTag(), tlv.getValue());
                }
            }
        } catch (TLVException e) {
            return reply(serviceId, commandId, status(NOT_SUPPORTED));
        }
        if (serviceId == DeviceManagerService.SERVICE_ID) {
            switch (commandId) {
                case DeviceManagerService.CMD_DEVICE_INFO:
                    String nameHex = HEXUtils.stringToHex(name);
                    String version = HEXUtils.stringToHex("1.0.0");
                    return reply(serviceId, commandId, "01" + HEXUtils.getTotalLengthHex(nameHex.length() / 2)
                            + nameHex + "02" + HEXUtils.getTotalLengthHex(version.length() / 2) + version);
                case DeviceManagerService.CMD_SET_TIME:
                    if (tlvs.containsKey("01")) {
                        deviceTime = Long.parseLong(tlvs.get("01"), 16);
                        timeZoneMinutes = tlvs.containsKey("02") ? (short) Integer.parseInt(tlvs.get("02"), 16) : 0;
                    }
                    return reply(serviceId, commandId, "0104" + HEXUtils.int2Uint32Hex(deviceTime));
                case DeviceManagerService.CMD_BATTERY:
                    return reply(serviceId, commandId, "0101" + HEXUtils.intToHex(battery));
                default:
                    break;
            }
        }
        if (serviceId == FitnessService.SERVICE_ID) {
            String answer = fitness(commandId, tlvs);
            if (answer != null) {
                return reply(serviceId, commandId, answer);
            }
        }
        if (serviceId == ATRIAL_SERVICE && commandId >= 1 && commandId <= 4) {
            switches.put("atrial" + commandId, (int) number(tlvs, commandId == 4 ? "04" : "01"));
            if (commandId == 3 && number(tlvs, "01") == 1) {
                // A single measurement reports the atrial results held, as AtrialUnpackage reads them.
                StringBuilder report = new StringBuilder("2305");
                for (long[] record : files.records("atrial", 0, Long.MAX_VALUE)) {
                    report.append(HEXUtils.int2Uint32Hex(record[0])).append(HEXUtils.intToHex((int) record[1]))
                            .append(HEXUtils.intToHex((int) record[2]));
                }
                passive.add(HEXUtils.hexToBytes(report.toString()));
            }
            return reply(serviceId, commandId, status(SUCCESS));
        }
        if (serviceId == ATRIAL_SERVICE && commandId == 6) {
            return reply(serviceId, commandId, "0101" + HEXUtils.intToHex(switches.getOrDefault("atrial2", 2)));
        }
        if (serviceId == AlarmService.SERVICE_ID && commandId == AlarmService.CMD_CONFIG) {
            alarms = hex.substring(4);
            return reply(serviceId, commandId, status(SUCCESS));
        }
        if (serviceId == AlarmService.SERVICE_ID && commandId == AlarmService.CMD_QUERY) {
            return reply(serviceId, commandId, alarms);
        }
        if (serviceId == HEART_RATE_SERVICE && commandId == 1) {
            switches.put("heartRateReport", (int) number(tlvs, "01"));
            List<long[]> rris = lastMinute("rri");
            if (number(tlvs, "01") == 1) {
                // The report sends the last minute of heart rates and RRIs held, as HeartRateUnpackage reads them.
                StringBuilder hr = new StringBuilder("1903");
                for (long[] record : lastMinute("hr")) {
                    hr.append(HEXUtils.int2Uint32Hex(record[0])).append(HEXUtils.intToHex((int) record[1]));
                }
                passive.add(HEXUtils.hexToBytes(hr.toString()));
                if (!rris.isEmpty()) {
                    StringBuilder rri = new StringBuilder("1905").append(HEXUtils.int2Uint32Hex(rris.get(0)[0]));
                    for (long[] record : rris) {
                        rri.append(String.format("%04X", record[1]));
                    }
                    passive.add(HEXUtils.hexToBytes(rri.toString()));
                }
            }
            return reply(serviceId, commandId, status(SUCCESS));
        }
        if (serviceId == WorkOutService.SERVICE_ID) {
            String answer = workout(commandId, tlvs);
            if (answer != null) {
                return reply(serviceId, commandId, answer);
            }
        }
        if (serviceId == UpgradeManager.SERVICE_ID) {
            return reply(serviceId, commandId, upgrade(commandId, tlvs));
        }
        if (serviceId == CommonFileTransService.SERVICE_ID) {
            String answer = files.commonFile(commandId, tlvs, passive);
            if (answer != null) {
                return reply(serviceId, commandId, answer);
            }
        }
        if (serviceId == MAINTENANCE_SERVICE && commandId != CUSTOM_COMMAND) {
            String answer = files.bandFile(commandId, tlvs, passive);
            if (answer != null) {
                return reply(serviceId, commandId, answer);
            }
        }
        if (serviceId == MAINTENANCE_SERVICE && commandId == CUSTOM_COMMAND && !tlvs.isEmpty()) {
            if ("01".equals(tlvs.get("57"))) {
                udidCleared = true;
            }
            return reply(serviceId, commandId, collection(tlvs));
        }
        return reply(serviceId, commandId, status(NOT_SUPPORTED));
    }

    private static long number(Map<String, String> tlvs, String tag) {
        String value = tlvs.get(tag);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value, 16);
    }

    /**
     * The maintenance service's collection commands (0x0A 0x0A): 11 01 01 starts a realtime
     * collection, 11 01 10 one stored on the device, 11 01 00 stops (a stored collection becomes a
     * file of [u32 time][u16 collect flags] per second), 31 01 clears the stored files and 30 01
     * reads the state: 31 01 collecting, 12 02 flags, 11 01 mode, 32 02 stored files.
     */
    private synchronized String collection(Map<String, String> tlvs) {
        long now = System.currentTimeMillis() / 1000;
        if (tlvs.containsKey("11")) {
            int mode = (int) number(tlvs, "11");
            if (mode == 0 && collectMode == 0x10) {
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                for (long time = collectStart; time <= Math.max(collectStart, now); time++) {
                    String record = HEXUtils.int2Uint32Hex(time) + HEXUtils.int2Uint16Hex(collectFlags);
                    file.write(HEXUtils.hexToBytes(record), 0, 6);
                }
                files.addCollected("collect_" + collectStart + ".bin", file.toByteArray());
            }
            collectMode = mode;
            collectStart = now;
            collectFlags = (int) number(tlvs, "12");
            handler.removeCallbacks(stream);
            if (mode == 0x01) {
                handler.postDelayed(stream, STREAM_PERIOD_MS);
            }
        }
        if (tlvs.containsKey("31")) {
            files.clearCollected();
        }
        if (tlvs.containsKey("30")) {
            return "3101" + (collectMode == 0 ? "00" : "01") + "1202" + HEXUtils.int2Uint16Hex(collectFlags) + "1101"
                    + HEXUtils.intToHex(collectMode) + "3202" + HEXUtils.int2Uint16Hex(files.collectedCount());
        }
        return status(SUCCESS);
    }

    /**
     * One second of a realtime collection, as the passive frames CustomPackageUtils and
     * ECGParserUtils read: a feature frame [0A][09][u32 time][u32 seconds since the start][TLV...] with what the collect flags
     * ask for (heart rate 20, SpO2 40, PPG 02, ACC 01, ECG 08 as 125 samples; RRI in the high byte 01), and a 957-byte ECG
     * block [0A][09][u32 time][lead][475 samples] when ECG (08) is asked for.
     */
    private synchronized void streamOnce() {
        if (collectMode != 0x01 || link == null) {
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        int second = (int) (now - collectStart);
        // Every value in these frames is generated rather than measured, unlike a real watch:
        // heart rate cycles 70 to 79, SpO2 96 to 98, and PPG and ECG are fixed sine waves.
        StringBuilder frame = new StringBuilder("0A09").append(HEXUtils.int2Uint32Hex(now)).append(HEXUtils.int2Uint32Hex(second));
        if ((collectFlags & 0x20) != 0) {
            frame.append("0101").append(HEXUtils.intToHex(70 + second % 10));
        }
        if ((collectFlags & 0x100) != 0) {
            frame.append("0202").append(HEXUtils.int2Uint16Hex(850 + 10 * (second % 5)));
        }
        if ((collectFlags & 0x40) != 0) {
            frame.append("0301").append(HEXUtils.intToHex(96 + second % 3));
        }
        if ((collectFlags & 0x02) != 0) {
            frame.append("0464");
            for (int i = 0; i < 25; i++) {
                frame.append(HEXUtils.int2Uint32Hex(20000 + (long) (500 * Math.sin(2 * Math.PI * i / 25))));
            }
        }
        if ((collectFlags & 0x01) != 0) {
            frame.append("0596");
            for (int i = 0; i < 25; i++) {
                frame.append(HEXUtils.int2Uint16Hex(i * 4)).append(HEXUtils.int2Uint16Hex(-i * 4)).append("03E8");
            }
        }
        if ((collectFlags & 0x08) != 0) {
            frame.append("06FA");
            for (int i = 0; i < 125; i++) {
                frame.append(HEXUtils.int2Uint16Hex((int) (300 * Math.sin(2 * Math.PI * i / 125))));
            }
        }
        link.accept(HEXUtils.hexToBytes(frame.toString()));
        if ((collectFlags & 0x08) != 0) {
            StringBuilder ecg = new StringBuilder("0A09").append(HEXUtils.int2Uint32Hex(now)).append("01");
            for (int i = 0; i < 475; i++) {
                ecg.append(HEXUtils.int2Uint16Hex((int) (300 * Math.sin(2 * Math.PI * i / 95))));
            }
            link.accept(HEXUtils.hexToBytes(ecg.toString()));
        }
        handler.postDelayed(stream, STREAM_PERIOD_MS);
    }

    /**
     * The OTA service 0x09: takes the image packet by packet in order and, at the end, takes it as
     * its firmware when the CRC32 matches.
     */
    private synchronized String upgrade(int commandId, Map<String, String> tlvs) {
        switch (commandId) {
            case UpgradeManager.CMD_START:
                upgradeSize = (int) number(tlvs, "01");
                upgradeImage.reset();
                return status(SUCCESS);
            case UpgradeManager.CMD_DATA:
                if (number(tlvs, "01") != upgradeImage.size()) {
                    return status(NOT_SUPPORTED);
                }
                byte[] packet = HEXUtils.hexToBytes(tlvs.getOrDefault("02", ""));
                upgradeImage.write(packet, 0, packet.length);
                return status(SUCCESS);
            case UpgradeManager.CMD_END:
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(upgradeImage.toByteArray());
                if (upgradeImage.size() != upgradeSize || crc.getValue() != number(tlvs, "01")) {
                    return status(NOT_SUPPORTED);
                }
                firmware = upgradeImage.toByteArray();
                return status(SUCCESS);
            default:
                return status(NOT_SUPPORTED);
        }
    }

    /** The firmware image last installed by an OTA upgrade, or null. */
    public byte[] getFirmware() {
        return firmware;
    }

    private long[] workoutById(long id) {
        for (long[] workout : files.records("workout", 0, Long.MAX_VALUE)) {
            if (workout[1] == id) {
                return workout;
            }
        }
        return null;
    }

    /** The workout service 0x17, answered from the workouts and the heart rate kept; null for a command it does not know. */
    private String workout(int commandId, Map<String, String> tlvs) {
        switch (commandId) {
            case WorkOutService.CMD_REALTIME_SWITCH:
            case WorkOutService.CMD_MOTION_RUN:
                switches.put("workout" + commandId, (int) number(tlvs, "01"));
                if (commandId == WorkOutService.CMD_REALTIME_SWITCH) {
                    handler.removeCallbacks(workoutStream);
                    if (number(tlvs, "01") != 0) {
                        handler.postDelayed(workoutStream, STREAM_PERIOD_MS);
                    }
                }
                return status(SUCCESS);
            case WorkOutService.CMD_RECORDS:
                StringBuilder records = new StringBuilder();
                for (long[] w : files.records("workout", number(tlvs, "01"), number(tlvs, "02"))) {
                    String body = "0102" + HEXUtils.int2Uint16Hex((int) w[1]) + "0202"
                            + HEXUtils.int2Uint16Hex(files.records("hr", w[0], w[2]).size()) + "0304"
                            + HEXUtils.int2Uint32Hex(w[0]) + "0404" + HEXUtils.int2Uint32Hex(w[2]) + "0501"
                            + HEXUtils.intToHex((int) w[3]);
                    records.append("81").append(HEXUtils.intToHex(body.length() / 2)).append(body);
                }
                return records.toString();
            case WorkOutService.CMD_STATISTICS:
                long[] w = workoutById(number(tlvs, "01"));
                if (w == null) {
                    return status(NOT_SUPPORTED);
                }
                long min = 255;
                long max = 0;
                for (long[] hr : files.records("hr", w[0], w[2])) {
                    min = Math.min(min, hr[1]);
                    max = Math.max(max, hr[1]);
                }
                long calories = 0;
                long distance = 0;
                for (long[] steps : files.records("steps", w[0], w[2])) {
                    calories += steps[2];
                    distance += steps[3];
                }
                return "0102" + HEXUtils.int2Uint16Hex((int) w[1]) + "0202" + HEXUtils.int2Uint16Hex((int) calories)
                        + "0304" + HEXUtils.int2Uint32Hex(distance) + "0402" + HEXUtils.intToHex((int) min)
                        + HEXUtils.intToHex((int) max);
            case WorkOutService.CMD_DETAIL:
                long[] detailOf = workoutById(number(tlvs, "01"));
                StringBuilder details = new StringBuilder();
                for (long[] hr : detailOf == null ? new ArrayList<long[]>() : files.records("hr", detailOf[0], detailOf[2])) {
                    details.append("8109").append("0104").append(HEXUtils.int2Uint32Hex(hr[0])).append("0201")
                            .append(HEXUtils.intToHex((int) hr[1]));
                }
                return details.toString();
            default:
                return null;
        }
    }

    /** The fitness service 0x07; null for a command it does not know. */
    private String fitness(int commandId, Map<String, String> tlvs) {
        switch (commandId) {
            case FitnessService.CMD_SUSTAINED_HEART_RATE:
                switches.put("sustainedHeartRate", (int) number(tlvs, "01"));
                return status(SUCCESS);
            case FitnessService.CMD_SCIENTIFIC_SLEEP:
                switches.put("scientificSleep", (int) number(tlvs, "01"));
                return status(SUCCESS);
            case FitnessService.CMD_SLEEP_STATUS:
                switches.put("sleepStatus", (int) number(tlvs, "01"));
                return status(SUCCESS);
            case FitnessService.CMD_USER_PROFILE:
            case FitnessService.CMD_HEART_RATE_ZONE:
                return status(SUCCESS);
            case FitnessService.CMD_DETAIL:
                StringBuilder details = new StringBuilder();
                for (long[] record : files.records("steps", number(tlvs, "01"), number(tlvs, "02"))) {
                    details.append("010A").append(HEXUtils.int2Uint32Hex(record[0])).append(HEXUtils.int2Uint16Hex((int) record[1]))
                            .append(HEXUtils.int2Uint16Hex((int) record[2])).append(HEXUtils.int2Uint16Hex((int) record[3]));
                }
                return details.toString();
            case FitnessService.CMD_TODAY:
                long[] total = today();
                return "0104" + HEXUtils.int2Uint32Hex(total[1]) + "0204" + HEXUtils.int2Uint32Hex(total[2]) + "0304"
                        + HEXUtils.int2Uint32Hex(total[3]);
            default:
                return null;
        }
    }

    /** Today's totals of the steps records: {0, steps, calories, distance}. */
    private long[] today() {
        long now = System.currentTimeMillis() / 1000;
        long[] total = new long[4];
        for (long[] record : files.records("steps", now - now % 86400, now)) {
            for (int i = 1; i < 4; i++) {
                total[i] += record[i];
            }
        }
        return total;
    }

    /**
     * One second of a realtime workout while its switch is on, as WorkOutService reads it: [17][03]
     * with the time, the latest heart rate held, and today's steps and distance.
     */
    private synchronized void workoutOnce() {
        if (switches.getOrDefault("workout" + WorkOutService.CMD_REALTIME_SWITCH, 0) == 0 || link == null) {
            return;
        }
        long[] latest = latest("hr");
        // The heart rate comes from the stored history, not a live reading as on a real watch, so
        // it stays the same between seconds unless records are added.
        long[] total = today();
        link.accept(HEXUtils.hexToBytes(HEXUtils.intToHex(WorkOutService.SERVICE_ID)
                + HEXUtils.intToHex(WorkOutService.CMD_REALTIME_DATA) + "0104"
                + HEXUtils.int2Uint32Hex(System.currentTimeMillis() / 1000) + "0201" + HEXUtils.intToHex((int) latest[1])
                + "0302" + HEXUtils.int2Uint16Hex((int) total[1]) + "0402" + HEXUtils.int2Uint16Hex((int) total[3])));
        handler.postDelayed(workoutStream, STREAM_PERIOD_MS);
    }

    /** The records of a kind in the minute up to the latest one held. */
    private List<long[]> lastMinute(String kind) {
        long latest = latest(kind)[0];
        return files.records(kind, latest - 60, latest);
    }

    /** The record of a kind with the latest time, or {0, 0} when none is held. */
    private long[] latest(String kind) {
        long[] latest = {0, 0};
        for (long[] record : files.records(kind, 0, Long.MAX_VALUE)) {
            latest = record[0] >= latest[0] ? record : latest;
        }
        return latest;
    }

    /** The switches the phone set, by name (sustainedHeartRate, scientificSleep, sleepStatus, atrial1 to atrial4). */
    public Map<String, Integer> getSwitches() {
        return new HashMap<>(switches);
    }

    private static String status(int code) {
        return "7F04" + HEXUtils.int2Uint32Hex(code);
    }

    private static byte[] reply(int serviceId, int commandId, String tlvHex) {
        return HEXUtils.hexToBytes(HEXUtils.intToHex(serviceId) + HEXUtils.intToHex(commandId) + tlvHex);
    }
}
