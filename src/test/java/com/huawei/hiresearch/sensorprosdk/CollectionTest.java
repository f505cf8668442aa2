/*
 * Drives custom collection on the wearable from WearableStandIn through the CustomProvider,
 * DownloadProvider, HealthProvider and MotionProvider taken from SensorProManager. setUp starts
 * the device, initialises both managers and connects over Bluetooth before each test; tearDown
 * disconnects and stops it. Commands and answers are delivered through Robolectric's main looper,
 * so each test idles it before asserting. Realtime tests instead loop with real sleeps until
 * frames arrive. Tests then check callback codes, the parsed frames, or the hex commands the
 * device recorded. Payloads from the shared transfer helper go into results, and tests take them
 * back in arrival order with remove(0).
 */
package com.huawei.hiresearch.sensorprosdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.huawei.hiresearch.sensorprosdk.datatype.collectfile.CollectFileInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.collectfile.CollectTaskStatus;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.FeatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProEcgSceneConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUniteCollectTypeConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.SensorProUnitePPGConfigure;
import com.huawei.hiresearch.sensorprosdk.datatype.files.FinishCode;
import com.huawei.hiresearch.sensorprosdk.provider.CustomProvider;
import com.huawei.hiresearch.sensorprosdk.provider.DownloadProvider;
import com.huawei.hiresearch.sensorprosdk.provider.HealthProvider;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.custom.generators.ConfigCommandGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wearable.WearableStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Custom collection stored on the device, its state, the collected-file list and download, and
 * clearing; a realtime collection's feature frames, through CustomProvider and DownloadProvider as SensorProPlugin calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    /**
     * Started anew in each setUp; it keeps the commands it received and device state that the
     * tests read back.
     */
    private WearableStandIn watch;
    /**
     * Shared by the transfer helper and some test callbacks; tests remove entries from the front
     * in the order the answers came.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        watch = WearableStandIn.start();
        SensorProManager.init(app, "");
        SensorProCommonManager.init(app);
        // The connect callback is ignored; the idle that follows lets the connection finish before
        // any test body runs.
        SensorProManager.getInstance().getDeviceProvider().connectBTDevice(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.getMac()), (code, mac) -> { });
        idle();
    }

    @After
    public void tearDown() {
        SensorProManager.getInstance().getDeviceProvider().disConnectCurrent();
        WearableStandIn.stop();
    }

    private static void idle() {
        // Five steps of 100 ms advance the looper clock by 500 ms in total, so delayed posts run
        // as well, not only tasks already due.
        for (int i = 0; i < 5; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /**
     * Adds only each response's data to results and drops the code and progress, so callers check
     * payloads alone.
     */
    private SensorProTransFileCallback<Object> transfer() {
        return new SensorProTransFileCallback<Object>() {
            @Override
            public void onResponse(int code, Object data) {
                results.add(data);
            }

            @Override
            public void onProgress(Progress progress) {
            }
        };
    }

    @Test
    public void storedCollectionIsReadListedDownloadedAndCleared() {
        SensorProUniteCollectTypeConfigure configure = new SensorProUniteCollectTypeConfigure();
        configure.setParseData(true);
        configure.setStorageFile(true);
        configure.setCheckWearCollect(true);
        configure.setCollectEcg(true);
        configure.setCollectGyro(true);
        configure.setCollectAcc(true);
        configure.setCollectPpg(true);
        SensorProUnitePPGConfigure ppg = new SensorProUnitePPGConfigure();
        ppg.setFrequency(SensorProUnitePPGConfigure.FrequencyHZ.Frequency_25HZ);
        ppg.setLightType(SensorProUnitePPGConfigure.LightType.THREE_LIGHT_MODE);
        ppg.setPpgChanel(SensorProUnitePPGConfigure.PPGChannel.FULL);
        CustomProvider custom = SensorProManager.getInstance().getCustomProvider();
        List<String> log = new ArrayList<>();
        // Start and config read are queued back to back, and the log shows their callbacks
        // arriving in the same order.
        custom.startCollectCustomData(configure, ppg, (code, data) -> log.add("start " + code));
        custom.readCustomConfigMessage((code, status) -> {
            log.add("config " + code);
            results.add(status);
        });
        idle();
        assertEquals("[start 0, config 0]", log.toString());
        // The device must have received this exact hex command, built from configure and ppg
        // together.
        assertTrue(watch.getReceived().contains("0A0A" + "1202000F13020000950D16010717020019180400"
                + "0000FF9B031D0164D1035301C8110110330101"));
        CollectTaskStatus status = (CollectTaskStatus) results.remove(0);
        // The read-back status reports collection running with file storage on, matching
        // setStorageFile(true).
        assertTrue(status.isCollecting());
        assertTrue(status.isStorageFile());
        assertEquals(0x0F, status.getCollectTypeLow());

        custom.stopCollectCustomData((code, data) -> log.add("stop " + code));
        idle();
        DownloadProvider download = SensorProManager.getInstance().getDownloadProvider();
        download.readCollectFileInfo(transfer());
        idle();
        // After stopping, the device lists exactly one collected file.
        List<?> files = (List<?>) results.remove(0);
        assertEquals(1, files.size());
        // Its listed size is kept to compare against the downloaded file and the finish report.
        int size = ((CollectFileInfo) files.get(0)).getFileSize();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // File number 0 is the single listed file; it is written to the cache directory as
        // collect.bin.
        download.downloadDataFileByNumber(0, dir.getPath(), "collect.bin", transfer());
        idle();
        FinishCode finish = (FinishCode) results.remove(0);
        // The file on disk and the FinishCode both carry the size the list gave, so the whole file
        // arrived.
        assertEquals(size, new File(dir, "collect.bin").length());
        assertEquals(size, finish.getFileSize());

        // After clearing, a second listing returns no files, and the log ends with the clear
        // callback's code 0.
        custom.clearCustomData((code, data) -> log.add("clear " + code));
        idle();
        download.readCollectFileInfo(transfer());
        idle();
        assertEquals("[start 0, config 0, stop 0, clear 0]", log.toString());
        assertEquals(0, ((List<?>) results.remove(0)).size());
    }

    @Test
    public void healthFeatureFramesCarryMovingAveragePpg() throws InterruptedException {
        SensorProUniteCollectTypeConfigure configure = new SensorProUniteCollectTypeConfigure();
        configure.setParseData(true);
        configure.setCollectPpg(true);
        CustomProvider custom = SensorProManager.getInstance().getCustomProvider();
        // A thread-safe list, since frames may be added from another thread while the loop below
        // checks isEmpty.
        List<FeatureData> frames = new java.util.concurrent.CopyOnWriteArrayList<>();
        custom.startActiveAndOfflineCustomData(configure, configure,
                new SensorProUnitePPGConfigure(), (code, data) -> { });
        idle();
        SensorProManager.getInstance().getHealthProvider().registerFeatureDataCallback((code, data) -> frames.add(data));
        // Up to 30 rounds of one second of looper time plus 20 ms of real sleep, ending as soon as
        // the first frame arrives.
        for (int i = 0; i < 30 && frames.isEmpty(); i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
            Thread.sleep(20);
        }
        custom.stopCollectCustomData((code, data) -> { });
        idle();
        long[] g1 = frames.get(0).getSensorData().getPpgDataArray().getPpgG1Values();
        // Raw samples are 20000 + 500 sin(2 pi i / 25): 20000, 20124, 20240, 20342, 20422, 20475, ...
        assertEquals(20000, g1[0]);
        // Each G1 value is the mean of up to the last five raw samples: index 1 is (20000 + 20124)
        // / 2 = 20062, and index 5 averages raw samples 1 to 5.
        assertEquals(20062, g1[1]);
        assertEquals((20124 + 20240 + 20342 + 20422 + 20475) / 5, g1[5]);
    }

    @Test
    public void healthFeatureFramesCarryCompositeEcgSegments() throws InterruptedException {
        SensorProUniteCollectTypeConfigure configure = new SensorProUniteCollectTypeConfigure();
        configure.setParseData(true);
        configure.setCollectEcg(true);
        CustomProvider custom = SensorProManager.getInstance().getCustomProvider();
        List<FeatureData> frames = new java.util.concurrent.CopyOnWriteArrayList<>();
        custom.startActiveAndOfflineCustomData(configure, configure,
                new SensorProUnitePPGConfigure(), (code, data) -> { });
        idle();
        SensorProManager.getInstance().getHealthProvider().registerFeatureDataCallback((code, data) -> frames.add(data));
        for (int i = 0; i < 30 && frames.isEmpty(); i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
            Thread.sleep(20);
        }
        custom.stopCollectCustomData((code, data) -> { });
        idle();
        // Four frames of 125 samples make the first segment of at least 475.
        assertEquals(500, frames.get(0).getEcgInfo().getEcgData().length);
        // Index 125 + 31 lies in the second 125-sample frame of the combined segment, so frames
        // are joined in order.
        assertEquals(299, frames.get(0).getEcgInfo().getEcgData()[125 + 31]);
    }

    @Test
    public void realtimeCollectionStreamsFeatureFrames() throws InterruptedException {
        SensorProUniteCollectTypeConfigure configure = new SensorProUniteCollectTypeConfigure();
        configure.setParseData(true);
        configure.setCollectHr(true);
        configure.setCollectRRI(true);
        configure.setCollectSpo2(true);
        configure.setCollectPpg(true);
        configure.setCollectAcc(true);
        CustomProvider custom = SensorProManager.getInstance().getCustomProvider();
        List<FeatureData> frames = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Here the feature callback is registered on CustomProvider itself, right after the start
        // and without idling in between.
        custom.startCollectCustomData(configure, new SensorProUnitePPGConfigure(), (code, data) -> { });
        custom.registerFeatureDataCallback((code, data) -> frames.add(data));
        // This loop waits for two frames rather than one, with the same 30-round cap.
        for (int i = 0; i < 30 && frames.size() < 2; i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
            Thread.sleep(20);
        }
        custom.stopCollectCustomData((code, data) -> { });
        idle();
        FeatureData frame = frames.get(0);
        assertTrue(frame.getHrData().getHrValue() >= 70);
        // Heart rate and RRI in one frame carry the same timestamp.
        assertEquals(frame.getHrData().getDataStamp(), frame.getRealTimeRriData().getTimeStamp());
        assertTrue(frame.getSpo2RawData().getSpo2() >= 96);
        // Each frame holds 25 PPG G1 values and 75 ACC entries.
        assertEquals(25, frame.getSensorData().getPpgDataArray().getPpgG1Values().length);
        assertEquals(75, frame.getSensorData().getAccDataArray().length);
    }

    @Test
    public void heartRateOnlyFramesReachTheHeartRateListener() throws InterruptedException {
        com.huawei.hiresearch.sensorprosdk.datatype.custom.DataCollectConfigure configure =
                new com.huawei.hiresearch.sensorprosdk.datatype.custom.DataCollectConfigure();
        configure.setHrSwitch(true);
        HealthProvider health = SensorProManager.getInstance().getHealthProvider();
        List<Integer> rates = new java.util.concurrent.CopyOnWriteArrayList<>();
        // The heart-rate callback is registered before the measurement starts.
        health.registerNotificationHRCallback((code, data) -> rates.add(data.getHrValue()));
        health.startRealtimeMeasureData(configure, (code, data) -> { });
        for (int i = 0; i < 30 && rates.isEmpty(); i++) {
            shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
            Thread.sleep(20);
        }
        health.stopMeasureData((code, data) -> { });
        idle();
        // The list is passed as the failure message, so a wrong or missing first rate shows what
        // arrived; the first rate must be 70 to 79.
        assertTrue(rates.toString(), !rates.isEmpty() && rates.get(0) >= 70 && rates.get(0) < 80);
    }

    @Test
    public void configurationCommandsReachTheDevice() {
        CustomProvider custom = SensorProManager.getInstance().getCustomProvider();
        SensorProEcgSceneConfigure scene = new SensorProEcgSceneConfigure();
        scene.setScene("4000");
        // Each callback appends a label and its code to results, so the expected list also checks
        // the order of answers.
        custom.configSpo2(1, (code, data) -> results.add("spo2 " + code));
        custom.setPowerConsumption(2, (code, data) -> results.add("power " + code));
        custom.EnterNightBloodPressureCollectCustomData((code, data) -> results.add("night " + code));
        // The ambulatory blood pressure start answers twice, and the expected list holds two
        // ambulatory entries.
        custom.startBloodPressureCollectCustomData(30, 480, 1320, (code, data) -> results.add("ambulatory " + code));
        custom.startCollectEcgData(scene, (code, data) -> results.add("ecg " + code));
        SensorProManager.getInstance().getMotionProvider().configAppWorkOut(1, (code, data) -> results.add("workout " + code));
        idle();
        assertEquals("[spo2 0, power 0, night 0, ambulatory 0, ambulatory 0, ecg 0, workout 0]", results.toString());
        // containsAll ignores order; each of these hex commands must appear somewhere among those
        // the device received.
        assertTrue(watch.getReceived().containsAll(java.util.Arrays.asList("0A0A340101", "0A66AF8C728AA7A5A27A2604",
                "0A0A480101", "0A0A490301001E", "0A0A50050301E00528", "0A0A01024000", "0A0A320101")));
    }

    @Test
    public void realtimeCommandCarriesItsTimeoutAndRriPeriod() {
        // Only the builder is exercised, with no device involved; the check needs the three built
        // fragments to sit next to each other in this order in the combined command.
        String command = new ConfigCommandGenerator().buildCollectRri(true, 5).buildRealtimeMeasureTimeOut(300000)
                .buildLocalCollect(false).generateUniteCommand();
        assertTrue(command, command.contains("110101" + "3604000493E0" + "1F0105"));
    }
}
