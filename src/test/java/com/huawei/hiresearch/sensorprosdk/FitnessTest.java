/*
 * Drives the SDK against a simulated wearable under Robolectric. Each test seeds records in the
 * watch's files, calls a HealthProvider, MotionProvider, CustomProvider, DeviceProvider or
 * FitnessService method, runs the main looper so queued replies are delivered, and checks the
 * callback log and the watch's switches. Setup connects to a freshly started watch before every
 * test, and teardown disconnects and stops it, so tests share no device state. Callbacks append
 * "name code" strings to one list, so asserting on the whole list checks both the codes and the
 * order of replies.
 */
package com.huawei.hiresearch.sensorprosdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.huawei.hiresearch.sensorprosdk.datatype.fitness.FitnessDetailData;
import com.huawei.hiresearch.sensorprosdk.datatype.sleep.DsStateT;
import com.huawei.hiresearch.sensorprosdk.datatype.alarm.AlarmClock;
import com.huawei.hiresearch.sensorprosdk.datatype.workout.SingleWorkoutSum;
import com.huawei.hiresearch.sensorprosdk.provider.CustomProvider;
import com.huawei.hiresearch.sensorprosdk.provider.HealthProvider;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.fitness.FitnessService;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SensorProSleepDetailCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgStatisticData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import wearable.WearableStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The switches (scientific sleep, continuous heart rate, background atrial measuring), the sleep
 * analysis, the step details, the last workout, alarms and the device log export, through HealthProvider and MotionProvider as SensorProPlugin calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class FitnessTest {
    /**
     * Started fresh for each test; its files and switches are both the input that tests seed and
     * the state they assert after calls.
     */
    private WearableStandIn watch;
    /**
     * Callback lines in arrival order, compared as one string, so a missing, extra or reordered
     * reply fails the test.
     */
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Started before the managers are set up, so the MAC handed to connectBTDevice already
        // belongs to a running watch.
        watch = WearableStandIn.start();
        SensorProManager.init(app, "");
        SensorProCommonManager.init(app);
        // The connection result is ignored; the looper idle below lets the connection finish, so
        // later calls in each test find a connected device.
        SensorProManager.getInstance().getDeviceProvider().connectBTDevice(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.getMac()), (code, mac) -> { });
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Disconnects first and then stops the watch, so the next test starts with a new device
        // and a new connection.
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
        // All four requests are queued before this single idle, and the expected log shows they
        // complete in call order, each with code 0.
        shadowOf(getMainLooper()).idle();
        assertEquals("[sleep 0, hr 0, atrial 0, state 0 2306010102]", log.toString());
        // Opening is also checked on the device side: the watch records 1 for each opened switch.
        assertEquals(1, (int) watch.getSwitches().get("scientificSleep"));
        assertEquals(1, (int) watch.getSwitches().get("sustainedHeartRate"));
    }

    @Test
    public void sleepDetailsAreAnalysedFromTheDeviceSleepStates() {
        int start = 1599999960;
        // Six samples ten minutes apart cover the hour from start; the first and last are 0 and
        // the four between are non-zero.
        int[] states = {0, 1, 2, 3, 1, 0};
        for (int i = 0; i < states.length; i++) {
            watch.getFiles().add("sleep_state", start + i * 600L, states[i]);
        }
        UserProfile profile = new UserProfile();
        profile.setAge(40);
        profile.setGender(1);
        List<SleepAlgDetailData> result = new ArrayList<>();
        SensorProManager.getInstance().getHealthProvider().getSleepDetails(profile, start, start + 3600,
                new SensorProSleepDetailCallback<SleepAlgDetailData>() {
                    @Override
                    public void onResponse(int code, SleepAlgDetailData data) {
                        log.add("sleep " + code);
                        result.add(data);
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                    }
                });
        shadowOf(getMainLooper()).idle();
        assertEquals("[sleep 0]", log.toString());
        SleepAlgStatisticData statistic = result.get(0).getSleepAlgStatisticDataArray().get(0);
        // Fall-asleep time is the first non-zero sample, start + 600, and wake-up is the final 0
        // sample, start + 5 × 600 = start + 3000.
        assertEquals(start + 600, statistic.getFallAsleepTime());
        assertEquals(start + 3000, statistic.getWakeUpTime());
        assertEquals("20 10 10 11", statistic.getLightSleepMinutes() + " " + statistic.getDeepSleepMinutes() + " "
                + statistic.getRemSleepMinutes() + " " + statistic.getAwakeMinutes());
        // One sample is expected back per seeded state, and a clean run reports no error codes.
        assertEquals(6, result.get(0).getSleepAlgSampleDataArray().size());
        assertTrue(result.get(0).getErrCodeArr().isEmpty());
    }

    @Test
    public void alarmsSetOnTheDeviceComeBackAndDeviceLogsAreExported() {
        AlarmClock alarm = new AlarmClock();
        alarm.setIndex(1);
        alarm.setHour(7);
        alarm.setMinute(30);
        // Repeat mask 0x1F comes back as 31 in the query line; the query sees the alarm set by the
        // config call queued just before it.
        alarm.setRepeat(0x1F);
        alarm.setEnable(true);
        CustomProvider custom = SensorProManager.getInstance().getCustomProvider();
        custom.configAlarmClock(Collections.singletonList(alarm), (code, data) -> log.add("config " + code));
        custom.queryAlarmClock((code, alarms) -> log.add("query " + code + " " + alarms.get(0).getHour() + ":"
                + alarms.get(0).getMinute() + " " + alarms.get(0).getRepeat() + " " + alarms.get(0).isEnable()));
        // Export target under the app cache; the expected log reports two exported names, and
        // mcu_error.log must be written with content.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
        SensorProManager.getInstance().getDeviceProvider().exportDeviceLog(dir.getPath(),
                new SensorProTransFileCallback<List<String>>() {
                    @Override
                    public void onResponse(int code, List<String> names) {
                        log.add("log " + code + " " + names.size());
                    }

                    @Override
                    public void onProgress(Progress progress) {
                    }
                });
        shadowOf(getMainLooper()).idle();
        assertEquals("[config 0, query 0 7:30 31 true, log 0 2]", log.toString());
        assertTrue(new File(dir, "mcu_error.log").length() > 0);
    }

    @Test
    public void lastWorkoutSumsTheWorkoutsHeartRate() {
        long start = 1599999960;
        // One workout from start to start + 1200 with record id 7; the three heart-rate points
        // below lie inside it.
        watch.getFiles().add("workout", start, 7, start + 1200, 1);
        watch.getFiles().add("hr", start, 100);
        watch.getFiles().add("hr", start + 600, 140);
        watch.getFiles().add("hr", start + 1200, 121);
        List<SingleWorkoutSum> result = new ArrayList<>();
        // The query starts a minute before the workout, so the seeded workout is the one expected
        // as the last.
        SensorProManager.getInstance().getMotionProvider().getLastWorkoutSumData((int) start - 60, (code, sum) -> {
            log.add("sum " + code);
            result.add(sum);
        });
        shadowOf(getMainLooper()).idle();
        assertEquals("[sum 0]", log.toString());
        SingleWorkoutSum sum = result.get(0);
        // Min 100 and max 140 come straight from the points; the average of 361 / 3 = 120.33 is
        // expected as 120.
        assertEquals("100 140 120", sum.getMinHeartRate() + " " + sum.getMaxHeartRate() + " " + sum.getAvgHeartRate());
        assertEquals(7, sum.getRecordStatistics().getWorkout_record_id());
    }

    @Test
    public void realtimeWorkoutFramesCarryTheLatestHeartRate() {
        // A heart rate stamped five seconds after the current time; both realtime frames are
        // expected to carry this value.
        watch.getFiles().add("hr", System.currentTimeMillis() / 1000 + 5, 131);
        com.huawei.hiresearch.sensorprosdk.provider.MotionProvider motion = SensorProManager.getInstance().getMotionProvider();
        motion.registerRealtimeCallback((code, data) -> log.add(code + " " + data.getHr()));
        motion.noticeRealTimeWorkOut(1);
        // Starting with 1 and stopping with 0, each followed by 2.5 s of looper time, is expected
        // to give exactly two frames with code 0 and heart rate 131.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        motion.noticeRealTimeWorkOut(0);
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        assertEquals("[0 131, 0 131]", log.toString());
    }

    @Test
    public void stepDetailsCarryTheSleepStatesOfTheDayBefore() {
        // The range is the last 3000 s before now; the expected detail count is read from the
        // watch's own step records in the same range, so the check holds for whatever steps the
        // watch holds.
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
        // The sleep states delivered with the step details are expected in a fixed count of 144.
        assertEquals(144, result.get(0).getSleepStates().size());
        assertTrue(result.get(0).getFitnessDetails().get(0).getSteps() >= 100);
    }

    @Test
    public void stepDetailsSyncedTogetherEachCarryTheirOwnSleepStates() {
        int now = (int) (System.currentTimeMillis() / 1000);
        List<DsStateT> first = new ArrayList<>();
        List<DsStateT> second = new ArrayList<>();
        List<FitnessDetailData> result = new ArrayList<>();
        // Both syncs are queued before the looper runs, each with its own sleep-state list;
        // assertSame checks that each result keeps the very list passed with its call and that
        // results arrive in call order.
        FitnessService.getInstance().syncFitnessDetailData(now - 3000, now, first, (code, data) -> result.add(data));
        FitnessService.getInstance().syncFitnessDetailData(now - 3000, now, second, (code, data) -> result.add(data));
        shadowOf(getMainLooper()).idle();
        assertSame(first, result.get(0).getSleepStates());
        assertSame(second, result.get(1).getSleepStates());
    }
}
