/*
 * Checks history reads through HealthProvider and HeartRateService against a simulated wearable
 * serving seeded files: heart rate, SpO2, temperature, atrial RRI and PPG, apnea computed from
 * SpO2, and wear state. Each test seeds records at offsets from START, calls one or more reads,
 * idles the main looper so the transfers complete, and compares the callback log. The collect
 * helper turns a list reply into a "name code [items]" line using a per-item formatter. Setup
 * connects to a freshly started watch and fetches the provider, and teardown disconnects and stops
 * the watch.
 */
package com.huawei.hiresearch.sensorprosdk;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.huawei.hiresearch.sensorprosdk.datatype.aragorn.TemperatureData;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialHistoryInfoClone;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialResult;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialResultInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.DeviceMeasureRstBean;
import com.huawei.hiresearch.sensorprosdk.datatype.atrial.PPGSamplePointClone;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.datatype.wearable.WearStatus;
import com.huawei.hiresearch.sensorprosdk.provider.HealthProvider;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProAtrialCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProAtrialResultCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;

import com.study.apnea.model.bean.algorithm.OsaAppOutputS;
import com.study.heart.model.bean.HeartRateAlgResultBeanTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import wearable.WearableFiles;
import wearable.WearableStandIn;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * History reads through HealthProvider, as SensorProPlugin calls them, from the files the
 * wearable stand-in serves over both file-transfer services.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Fixed base time in epoch seconds; records are seeded at offsets from it, and formatters
     * print timestamps back as offsets.
     */
    private static final int START = 1599999960;

    private WearableStandIn watch;
    /**
     * The watch's file store, seeded by each test before a read.
     */
    private WearableFiles files;
    private HealthProvider health;
    private final List<String> log = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        watch = WearableStandIn.start();
        files = watch.getFiles();
        SensorProManager.init(app, "");
        SensorProCommonManager.init(app);
        SensorProManager.getInstance().getDeviceProvider().connectBTDevice(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(watch.getMac()), (code, mac) -> { });
        shadowOf(getMainLooper()).idle();
        // Fetched after the looper idle, once the connection has been made.
        health = SensorProManager.getInstance().getHealthProvider();
    }

    @After
    public void tearDown() {
        SensorProManager.getInstance().getDeviceProvider().disConnectCurrent();
        WearableStandIn.stop();
    }

    /**
     * Builds a list callback that logs one line per reply, formatting each item with the given
     * function.
     */
    private <T> SensorProTransFileCallback<List<T>> collect(String name, java.util.function.Function<T, String> format) {
        return new SensorProTransFileCallback<List<T>>() {
            @Override
            public void onResponse(int code, List<T> data) {
                List<String> items = new ArrayList<>();
                // A null reply is treated as empty, so a failed read still leaves a "name code []"
                // line instead of throwing.
                for (T item : data == null ? new ArrayList<T>() : data) {
                    items.add(format.apply(item));
                }
                log.add(name + " " + code + " " + items);
            }

            @Override
            public void onProgress(Progress progress) {
            }
        };
    }

    @Test
    public void commonFileHistoriesKeepTheRangeAndSpanSeveralApplies() {
        // 300 points one minute apart; the value at index i is 50 + i % 50, cycling from 50 to 99.
        for (int i = 0; i < 300; i++) {
            files.add("hr", START + i * 60L, 50 + i % 50);
        }
        // A point at minute 400, outside the requested range, must not appear in the hr reply.
        files.add("hr", START + 400 * 60L, 99);
        files.add("spo2", START, 96);
        files.add("spo2", START + 30, 98);
        files.add("spo2", START + 60, 94);
        files.add("temperature", START, 3655);
        List<Integer> values = new ArrayList<>();
        // START to START + 299 × 60 holds exactly the 300 minute points, and the last value is 50
        // + 299 % 50 = 99.
        health.getHrDataHistory(START, START + 299 * 60, new SensorProTransFileCallback<List<HrData>>() {
            @Override
            public void onResponse(int code, List<HrData> data) {
                log.add("hr " + code + " " + data.size());
                for (HrData item : data) {
                    values.add(item.getHrValue());
                }
            }

            @Override
            public void onProgress(Progress progress) {
            }
        });
        // The points at 0 and 30 s share the first minute and come back as one entry: average (96
        // + 98) / 2 = 97, min 96, max 98; the point at 60 stands alone as 94/94/94.
        health.getSpo2DataHistory(START, START + 120, this.<Spo2FilterAvgData>collect("spo2",
                item -> item.getTimeStamp() - START + ":" + item.getAvgSpo2() + "/" + item.getMinSpo2() + "/" + item.getMaxSpo2()));
        // The stored 3655 is expected back as 36.55.
        health.getTemperatureData(START, START + 60, this.<TemperatureData>collect("temperature",
                item -> item.getTimeStamp() - START + ":" + item.getTemperature()));
        // All three reads are queued first and run in this single idle; log.get(0), (1) and (2)
        // rely on them finishing in call order.
        shadowOf(getMainLooper()).idle();
        assertEquals("hr 0 300", log.get(0));
        assertEquals(50, (int) values.get(0));
        assertEquals(99, (int) values.get(299));
        assertEquals("spo2 0 [0:97/96/98, 60:94/94/94]", log.get(1));
        assertEquals("temperature 0 [0:36.55]", log.get(2));
    }

    @Test
    public void atrialTaskMeasuresTimesTimesThenReportsItsPeriodsAndStops() {
        // Asks for two measurements; the expected log is two results of 1 followed by a period
        // whose predicted value is 1, with the watch's atrial3 switch at 1.
        health.startAtriaWithMeasureData(2, new com.huawei.hiresearch.sensorprosdk.service.callback.AtrialCallback() {
            @Override
            public void onError(int errorCode, Object data) {
                log.add("error " + errorCode);
            }

            @Override
            public void onResult(Object result) {
                if (result instanceof HeartRateAlgResultBeanTest) {
                    HeartRateAlgResultBeanTest alg = (HeartRateAlgResultBeanTest) result;
                    log.add("period " + alg.getPredict_value());
                } else {
                    log.add("result " + result);
                }
            }
        });
        // Held after the task starts, so inside the window it reads; the point at START is before it.
        long now = System.currentTimeMillis() / 1000;
        files.add("osa_rri", now, 800);
        files.add("osa_rri", now, 500);
        files.add("osa_rri", now, 900);
        files.add("atrial_ppg", now, 20100);
        files.add("atrial_ppg", START, 20000);
        shadowOf(getMainLooper()).idle();
        assertEquals("[result 1, result 1, period 1]", log.toString());
        assertEquals(1, (int) watch.getSwitches().get("atrial3"));
        // Stopping adds a result of 2 and sets the atrial3 switch to 2.
        health.stopAtriaWitchMeasureData((code, data) -> log.add("stop " + code));
        shadowOf(getMainLooper()).idle();
        assertEquals("[result 1, result 1, period 1, result 2]", log.toString());
        assertEquals(2, (int) watch.getSwitches().get("atrial3"));
    }

    @Test
    public void atrialResultsTakeTheRrisInTheirPeriodsTimeSpan() {
        // RRIs paired by index with the second offsets in the array below.
        int[] rri = {800, 810, 790, 780, 780, 600, 250, 1000, 800, 800, 800, 500, 900};
        // five beats before the premature point at 30, three up to the point at 60, three up to 120, two after
        int[] at = {0, 5, 10, 15, 20, 30, 35, 40, 60, 70, 80, 120, 125};
        for (int i = 0; i < rri.length; i++) {
            files.add("osa_rri", START + at[i], rri[i]);
        }
        // Atrial PPG points at 0, 60 and 120, plus the premature point at 30, give the four
        // periods expected at those offsets.
        for (int i = 0; i < 3; i++) {
            files.add("atrial_ppg", START + i * 60L, 20100 + i);
        }
        files.add("premature_ppg", START + 30, 20150);
        // Start timestamps come back in milliseconds, hence the division by 1000 before taking the
        // offset from START.
        health.getAtrialData(START, START + 180, new SensorProAtrialResultCallback<AtrialResult>() {
            @Override
            public void onResponse(int code, List<AtrialResult> data, Object third) {
                List<String> items = new ArrayList<>();
                for (AtrialResult result : data) {
                    AtrialResultInfo info = result.getAtrialData();
                    items.add(result.getStartTimeStamp() / 1000 - START + ":" + info.getType() + "/" + info.getAveragehr()
                            + "/" + info.getHighesthr() + "/" + info.getLowesthr() + info.getTypeArr() + info.getOutsideArr()
                            + info.getIsPremBeat() + info.getPoints());
                }
                log.add("data " + code + " " + items);
            }

            @Override
            public void onProgress(int stage, int stages) {
            }
        });
        health.getAtrialInfoData(START, START + 180, new SensorProAtrialResultCallback<AtrialResultInfo>() {
            @Override
            public void onResponse(int code, List<AtrialResultInfo> data, Object third) {
                log.add("info " + code + " " + data.size() + " " + data.get(1).getHeartRateArrIdx());
            }

            @Override
            public void onProgress(int stage, int stages) {
            }
        });
        shadowOf(getMainLooper()).idle();
        // Rates are 60000 / RRI. The first period's beats give rates from 74 to 76. At 30, the 250
        // beat is listed in the outside array as 0.25 and kept out of the rates, so 600 and 1000
        // give highest 100, lowest 60 and average 80. At 120, the beats 500 and 900 give 120 and
        // 66, and the average is 93 from 93.3.
        assertEquals("[data 0 [0:0/75/76/74[0,0,0,0,0][]0[20100], 30:0/80/100/60[0,1][0.25]1[20150],"
                + " 60:0/75/75/75[0,0,0][]0[20101], 120:0/93/120/66[0,1][]1[20102]], info 0 4 [0,2]]", log.toString());
    }

    @Test
    public void atrialMeasurementReportsTheResultsTheWatchHolds() {
        // Two results the watch holds, each given as type and heart rate.
        files.add("atrial", START, 1, 72);
        files.add("atrial", START + 60, 2, 118);
        health.registerNotificationAtrialCallback((code, data) -> {
            List<String> items = new ArrayList<>();
            for (com.huawei.hiresearch.sensorprosdk.datatype.atrial.AtrialDataInfo item : data) {
                items.add(item.getTimeStamp() - START + ":" + item.getType() + "/" + item.getHeartRate());
            }
            log.add("report " + code + " " + items);
        });
        // The registered report callback receives both held results, and the start reply follows
        // it in the same idle.
        health.startAtriaMeasureData((code, data) -> log.add("start " + code));
        shadowOf(getMainLooper()).idle();
        assertEquals("[report 0 [0:1/72, 60:2/118], start 0]", log.toString());
    }

    @Test
    public void heartRateReportDeliversHeldHeartRatesAndRris() {
        // Base time for this test's records; items are printed as offsets from it.
        final long later = 1900000000L;
        files.add("hr", later, 64);
        files.add("hr", later + 60, 71);
        files.add("rri", later, 820, 1);
        files.add("rri", later + 1, 790, 1);
        com.huawei.hiresearch.sensorprosdk.service.heartrate.HeartRateService service =
                com.huawei.hiresearch.sensorprosdk.service.heartrate.HeartRateService.getInstance();
        service.registerNotificationHRCallback((code, data) -> {
            List<String> items = new ArrayList<>();
            for (com.huawei.hiresearch.sensorprosdk.datatype.heart.HeartRateInfo item : data) {
                items.add(item.getTimeStamp() - later + ":" + item.getHeartRate());
            }
            log.add("hr " + code + " " + items);
        });
        service.registerNotificationRRiCallback((code, data) -> log.add("rri " + code + " "
                + (data.getTimeStamp() - later) + java.util.Arrays.toString(data.getRriData())));
        // These service-level callbacks get the raw device code 100000 rather than the 0 seen by
        // provider callbacks. The two RRIs one second apart arrive as one item stamped at later.
        // The report reply ends with the status TLV whose four-byte value 000186A0 is 100000.
        service.setHeartRateReportStatus(1, (code, data) -> log.add("report " + code + " " + data));
        shadowOf(getMainLooper()).idle();
        assertEquals("[hr 100000 [0:64, 60:71], rri 100000 0[820, 790], report 100000 19017F04000186A0]", log.toString());
    }

    @Test
    public void atrialHistoryJoinsItsThreeFilesWithoutRepeatedSamples() {
        // The PPG and premature files overlap at START + 1 with the same value 20200; the joined
        // PPG list is expected once per timestamp, giving offsets 0, 1 and 2.
        files.add("osa_rri", START, 820);
        files.add("osa_rri", START + 1, 790);
        files.add("atrial_ppg", START, 20100);
        files.add("atrial_ppg", START + 1, 20200);
        files.add("premature_ppg", START + 1, 20200);
        files.add("premature_ppg", START + 2, 20300);
        health.getAtrialHistory(START, START + 60,
                new SensorProAtrialCallback<AtrialHistoryInfoClone, DeviceMeasureRstBean>() {
                    @Override
                    public void onResponse(int code, AtrialHistoryInfoClone history, DeviceMeasureRstBean measure) {
                        List<Long> times = new ArrayList<>();
                        for (PPGSamplePointClone point : history.getPpgList()) {
                            times.add(point.getTimeStamp() - START);
                        }
                        log.add("atrial " + code + " " + history.getRriList() + " " + times);
                    }

                    @Override
                    public void onProgress(int stage, int stages) {
                    }
                });
        shadowOf(getMainLooper()).idle();
        assertEquals("[atrial 0 [820, 790] [0, 1, 2]]", log.toString());
    }

    @Test
    public void sleepApneaCountsDesaturationsOfTheDeviceSpo2() {
        // 600 one-second SpO2 points; each 100-second block starts with five at 91 and the rest at
        // 96, making six dips.
        for (int i = 0; i < 600; i++) {
            files.add("spo2", START + i, i % 100 < 5 ? 91 : 96);
        }
        health.getSleepApnea(START, START + 599, new SensorProTransFileCallback<OsaAppOutputS>() {
            @Override
            public void onResponse(int code, OsaAppOutputS output) {
                log.add("apnea " + code + " " + output.getAhi() + " " + output.getOsaLevel());
            }

            @Override
            public void onProgress(Progress progress) {
            }
        });
        shadowOf(getMainLooper()).idle();
        // Six events in 600 s, which is ten minutes, give 6 × 6 = 36 per hour as the AHI; the
        // expected level is 3.
        assertEquals("[apnea 0 36 3]", log.toString());
    }

    @Test
    public void bandFileHistoriesComeThroughTheMaintenanceService() {
        files.add("wear", START, 1);
        files.add("wear", START + 600, 0);
        files.add("wear", START + 7200, 1);
        // The range up to START + 3600 keeps the records at 0 and 600 and drops the one at 7200.
        health.getWearableState(START, START + 3600, this.<WearStatus>collect("wear",
                item -> item.getTimeStamp() - START + ":" + item.getStatus()));
        shadowOf(getMainLooper()).idle();
        assertEquals("[wear 0 [0:1, 600:0]]", log.toString());
    }
}
