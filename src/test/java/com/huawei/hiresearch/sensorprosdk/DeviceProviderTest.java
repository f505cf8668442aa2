/*
 * Runs device management through DeviceProvider and the OTA upgrade through UpgradeProvider
 * against the wearable from WearableStandIn. setUp starts the device and initialises the managers
 * but does not connect; tests that need a link call connect. A state monitor registered under
 * "test" writes state changes into the same log as the callbacks, so the assertions fix the order
 * in which states and results arrive. tearDown removes the monitor, disconnects and stops the
 * device, so each test begins with no connection.
 */
package com.huawei.hiresearch.sensorprosdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.devicemgr.HWDeviceMgr;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype.DeviceInfo;
import com.huawei.hiresearch.sensorprosdk.provider.DeviceProvider;
import com.huawei.hiresearch.sensorprosdk.provider.UpgradeProvider;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProOtaCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceDiscoverCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import wearable.WearableStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The device jobs through DeviceProvider, as SensorProPlugin calls it, and the OTA upgrade
 * through UpgradeProvider, against the wearable stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceProviderTest {
    private WearableStandIn watch;
    private DeviceProvider provider;
    /**
     * Receives entries from both the state monitor and every test callback, in the order they
     * fire.
     */
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        watch = WearableStandIn.start();
        SensorProManager.init(app, "");
        SensorProCommonManager.init(app);
        provider = SensorProManager.getInstance().getDeviceProvider();
        provider.registerStateMonitor("test", (state, info) -> log.add("state " + state + " " + info.getDeviceIdentify()));
    }

    @After
    public void tearDown() {
        provider.removeStateMonitor("test");
        provider.disConnectCurrent();
        WearableStandIn.stop();
    }

    /**
     * Runs only tasks already due on the main looper and does not advance its clock.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private BluetoothDevice watchDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.getMac());
    }

    private void connect() {
        provider.connectBTDevice(watchDevice(), (code, mac) -> log.add("connect " + code + " " + mac));
        idle();
    }

    @Test
    public void scanReportsTheDevicesOfTheTypeAndRefusesAnUnknownType() {
        // Type 7 reports the watch and then finishing.
        provider.scanDevice(7, new SensorProDeviceDiscoverCallback() {
            @Override
            public void onDeviceDiscovered(BluetoothDevice device, int rssi, byte[] scanRecord) {
                log.add("found " + device.getAddress());
            }

            @Override
            public void onDeviceDiscoveryFinished() {
                log.add("finished");
            }

            @Override
            public void onFailure(int errorCode) {
                log.add("failure " + errorCode);
            }
        });
        // The first scan is cancelled before the second starts.
        provider.cancelBTDeviceDiscovery();
        // Type 42 is refused with 120009. The log is read without idling, so that failure is
        // reported before scanDevice returns.
        provider.scanDevice(42, new SensorProDeviceDiscoverCallback() {
            @Override
            public void onDeviceDiscovered(BluetoothDevice device, int rssi, byte[] scanRecord) {
                log.add("found " + device.getAddress());
            }

            @Override
            public void onDeviceDiscoveryFinished() {
            }

            @Override
            public void onFailure(int errorCode) {
                log.add("failure " + errorCode);
            }
        });
        assertEquals("[found " + watch.getMac() + ", finished, failure 120009]", log.toString());
    }

    @Test
    public void connectReadsBatteryAndSetsTimeThenDisconnects() {
        connect();
        String mac = watch.getMac();
        // Connecting logs state 1, then state 2, and only then the connect callback with code 0.
        assertEquals("[state 1 " + mac + ", state 2 " + mac + ", connect 0 " + mac + "]", log.toString());
        List<DeviceInfo> used = HWDeviceMgr.getInstance().getUsedDeviceList();
        // After connecting, the device appears in the used-device list under the name the watch
        // reports.
        assertEquals(watch.getName(), used.get(0).getDeviceName());

        // A battery level of 105 is reported as 100.
        watch.setBattery(105);
        provider.getBattery((code, value) -> log.add("battery " + code + " " + value));
        long now = 1700000000000L;
        // The time goes in as milliseconds; the callback and the device both hold seconds,
        // 1,700,000,000,000 / 1000 = 1,700,000,000.
        provider.setDeviceTime(now, (code, value) -> log.add("time " + code + " " + value));
        idle();
        assertTrue(log.toString(), log.contains("battery 0 100"));
        assertTrue(log.toString(), log.contains("time 0 1700000000"));
        assertEquals(1700000000L, watch.getDeviceTime());

        log.clear();
        provider.disConnectCurrent();
        // After the disconnect, a battery read fails with 120007 and a null value, and that
        // failure is logged before state 3.
        provider.getBattery((code, value) -> log.add("battery " + code + " " + value));
        idle();
        assertEquals("[battery 120007 null, state 3 " + mac + "]", log.toString());
    }

    @Test
    public void directConnectTakesTheNameFromTheDeviceAndRemoveForgetsIt() {
        // Only the address is set; the connected device's name comes from the watch.
        SensorProDeviceInfo info = new SensorProDeviceInfo();
        info.setDeviceIdentify(watch.getMac());
        provider.directConnectDevice(info, (code, mac) -> log.add("direct " + code + " " + mac));
        idle();
        assertTrue(log.toString(), log.contains("direct 0 " + watch.getMac()));
        assertEquals(watch.getName(), HWDeviceMgr.getInstance().getCurrentDevice().getDeviceName());

        // Removing disconnects (state 3) and empties the used-device list.
        provider.removeBTDevice(info, (code, mac) -> log.add("remove " + code + " " + mac));
        idle();
        assertTrue(log.toString(), log.contains("remove 0 " + watch.getMac()));
        assertTrue(log.toString(), log.contains("state 3 " + watch.getMac()));
        assertEquals(3, HWDeviceMgr.getInstance().getmDeviceConnectState());
        assertTrue(HWDeviceMgr.getInstance().getUsedDeviceList().isEmpty());
    }

    @Test
    public void upgradeSendsTheImageInPacketsAndTheDeviceTakesIt() throws Exception {
        connect();
        // 450 bytes of i × 7 cast to byte, so values wrap past 127 and every byte is checked on
        // the watch.
        byte[] image = new byte[450];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "watch.img");
        Files.write(file.toPath(), image);
        UpgradeProvider.getInstance().begin(RuntimeEnvironment.getApplication(), watchDevice(), file.getPath(),
                new SensorProOtaCallback() {
                    @Override
                    public void onProgress(int progress) {
                        log.add("progress " + progress);
                    }

                    @Override
                    public void onSuccess() {
                        log.add("success");
                    }

                    @Override
                    public void onError(int errorCode) {
                        log.add("error " + errorCode);
                    }
                });
        idle();
        // Only the tail of the log is checked: 44, 88, then 100 twice, followed by success.
        assertTrue(log.toString(), log.toString().endsWith("progress 44, progress 88, progress 100, progress 100, success]"));
        // The watch ends up holding the same bytes as the file.
        assertArrayEquals(image, watch.getFirmware());
    }

    @Test
    public void clearCustomUdidClearsOnTheDeviceAndUnpairs() {
        connect();
        // Clearing sets the watch's cleared flag and sends this exact command. It then answers 0
        // for the watch's address and leaves the used-device list empty.
        provider.clearCustomUdid(watchDevice(), (code, mac) -> log.add("clear " + code + " " + mac));
        idle();
        assertTrue(watch.isUdidCleared());
        assertTrue(watch.getReceived().contains("0A0A570101"));
        assertTrue(log.toString(), log.contains("clear 0 " + watch.getMac()));
        assertTrue(HWDeviceMgr.getInstance().getUsedDeviceList().isEmpty());
    }
}
