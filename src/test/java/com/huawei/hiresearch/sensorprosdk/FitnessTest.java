package com.huawei.hiresearch.sensorprosdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.huawei.hiresearch.sensorprosdk.datatype.fitness.FitnessDetailData;
import com.huawei.hiresearch.sensorprosdk.provider.HealthProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wearable.WearableStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The switches (scientific sleep, continuous heart rate, background atrial measuring) and the
 * step details, through HealthProvider and MotionProvider as SensorProPlugin calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessTest {
    private WearableStandIn watch;
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        watch = WearableStandIn.start();
        SensorProManager.init(app, "");
        SensorProCommonManager.init(app);
        SensorProManager.getInstance().getDeviceProvider().connectBTDevice(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.getMac()), (code, mac) -> { });
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        SensorProManager.getInstance().getDeviceProvider().disConnectCurrent();
        WearableStandIn.stop();
    }

    @Test
    public void switchesReachTheDeviceAndTheAtrialStateComesBack() {
        HealthProvider health = SensorProManager.getInstance().getHealthProvider();
        health.openScientificSleepSwitch((code, data) -> log.add("sleep " + code));
        health.openHrActualSwitch((code, data) -> log.add("hr " + code));
        health.closeBackgroundAtrialMeasure((code, data) -> log.add("atrial " + code));
        health.getBackgroundAtriaState((code, state) -> log.add("state " + code + " " + state));
        shadowOf(getMainLooper()).idle();
        assertEquals("[sleep 0, hr 0, atrial 0, state 0 2306010102]", log.toString());
        assertEquals(1, (int) watch.getSwitches().get("scientificSleep"));
        assertEquals(1, (int) watch.getSwitches().get("sustainedHeartRate"));
    }

    @Test
    public void stepDetailsCarryTheSleepStatesOfTheDayBefore() {
        long now = System.currentTimeMillis() / 1000;
        List<FitnessDetailData> result = new ArrayList<>();
        SensorProManager.getInstance().getMotionProvider().getDetailMotionData((int) now - 3000, (int) now,
                (code, data) -> {
                    log.add("detail " + code);
                    result.add(data);
                });
        shadowOf(getMainLooper()).idle();
        assertEquals("[detail 0]", log.toString());
        assertEquals(watch.getFiles().records("steps", now - 3000, now).size(), result.get(0).getFitnessDetails().size());
        assertEquals(144, result.get(0).getSleepStates().size());
        assertTrue(result.get(0).getFitnessDetails().get(0).getSteps() >= 100);
    }
}
