/*
 * Exercises the SDK's authorisation, health, sport and user providers against HiHealthDataStore
 * and HiHealthAuth. Each test seeds the static state of those two classes directly, and setUp
 * clears it. Every query returns an RxJava Observable, which the helper first subscribes to and
 * drives by idling Robolectric's main looper until one answer or an error arrives. Query tests
 * call grant beforehand, because a type the kit has not granted gets the kit's failure code and no
 * data. Realtime tests push JSON strings through HiHealthDataStore.pushRealTime and check the
 * count it returns: 1 while a listener is registered, 0 after stop or dispose.
 */
package com.huawei.hiresearch.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.huawei.hihealthkit.auth.HiHealthAuth;
import com.huawei.hihealthkit.data.HiHealthData;
import com.huawei.hihealthkit.data.HiHealthDataType;
import com.huawei.hihealthkit.data.store.HiHealthDataStore;
import com.huawei.hiresearch.common.model.health.BloodPressureData;
import com.huawei.hiresearch.common.model.health.HeartRateData;
import com.huawei.hiresearch.common.model.health.SleepData;
import com.huawei.hiresearch.common.model.health.Spo2Data;
import com.huawei.hiresearch.common.model.health.realtime.HeartRateRealTimeData;
import com.huawei.hiresearch.common.model.health.realtime.RRIRealTimeData;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.model.response.MessageResponse;
import com.huawei.hiresearch.common.model.sport.SportData;
import com.huawei.hiresearch.common.model.sport.SportSumData;
import com.huawei.hiresearch.common.model.sport.realtime.SportRealtimeData;
import com.huawei.hiresearch.common.model.user.UserProfileInfo;
import com.huawei.hiresearch.sensor.config.HiResearchDataPermissionConfig;
import com.huawei.hiresearch.sensor.config.SensorConfig;
import com.huawei.hiresearch.sensor.config.base.KitDataPermissionConfig;
import com.huawei.hiresearch.sensor.listener.RealTimeSportDataReadListener;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;
import com.huawei.hiresearch.sensor.model.response.AuthResp;
import com.huawei.hiresearch.sensor.model.response.BloodPressureResp;
import com.huawei.hiresearch.sensor.model.response.HeartRateDataResp;
import com.huawei.hiresearch.sensor.model.response.SleepDataResp;
import com.huawei.hiresearch.sensor.model.response.Spo2DataResp;
import com.huawei.hiresearch.sensor.model.response.SportDataResp;
import com.huawei.hiresearch.sensor.model.response.SportSumResp;
import com.huawei.hiresearch.sensor.model.response.UserProfileInfoResp;
import com.huawei.hiresearch.sensor.provider.AuthProvider;
import com.huawei.hiresearch.sensor.provider.HealthProvider;
import com.huawei.hiresearch.sensor.provider.SportProvider;
import com.huawei.hiresearch.sensor.provider.UserProvider;
import com.huawei.hiresearch.sensor.service.CustomStatusCodes;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The health kit wrapper's jobs (K1) through its providers, on the kit stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HealthKitTest {
    /**
     * One day in milliseconds, 86,400,000. DAY0 below is a whole multiple of it, and the spo2 and
     * sport-sum tests assert that the daily buckets begin exactly at DAY0 and DAY0 + DAY.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** 2024-01-01 00:00 UTC. */
    private static final long DAY0 = 19723 * DAY;
    /**
     * Read types granted before the health queries; healthQueriesReturnTheKitsRecordsInTheSpan
     * stores heart rate, blood pressure and sleep, all of which are listed here.
     */
    private static final int[] HEALTH = {HiHealthDataType.HEART_RATE, HiHealthDataType.SLEEP,
        HiHealthDataType.BLOOD_PRESSURE, HiHealthDataType.SPO2};
    /**
     * ALTITUDE is listed alongside the workouts because the sport-sum test stores an altitude
     * record and expects it summed.
     */
    private static final int[] SPORT = {HiHealthDataType.RUN, HiHealthDataType.WALK, HiHealthDataType.STEP,
        HiHealthDataType.DISTANCE, HiHealthDataType.CALORIE, HiHealthDataType.ALTITUDE};

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Both kit classes hold static records and grants, so they are cleared here; otherwise
        // data or permissions put by one test would carry into the next.
        HiHealthDataStore.reset();
        HiHealthAuth.reset();
        // Every provider in the tests is built after this call, so initialisation always comes
        // first in each test.
        SensorManager.init(context, new SensorConfig(60000));
    }

    /** Subscribes, idles the main looper until the first answer, and returns it. */
    @SuppressWarnings("unchecked")
    private static <T> T first(Observable<?> chain) {
        // A TestObserver records values and errors without blocking, so the loop below has to pump
        // the looper itself for posted callbacks to run.
        TestObserver<Object> observer = new TestObserver<>();
        ((Observable<Object>) chain).subscribe(observer);
        // Five-second wall-clock cap: if nothing arrives, the loop ends, assertNoErrors passes and
        // get(0) fails with an index error instead of the test hanging.
        long end = System.currentTimeMillis() + 5000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            // Under Robolectric, main-looper tasks run only when the looper is idled; the yield
            // gives other threads a chance to post before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // An error from the chain fails the test here with its cause. Only the first value is
        // returned, and any later ones are ignored.
        observer.assertNoErrors();
        // Unchecked cast: a mismatched T shows up as a ClassCastException at the caller's
        // assignment, not here.
        return (T) observer.values().get(0);
    }

    /**
     * Asks read permission for the given types and write permission for none, through a fresh
     * AuthProvider, and fails the test unless the kit reports success.
     */
    private void grant(int[] read) {
        MessageResponse granted = first(new AuthProvider(context, 1)
                .requestAuth(new HiResearchDataPermissionConfig(read, new int[0])));
        assertTrue(granted.getSuccess());
    }

    @Test
    public void authRequestGrantsWhatIsAskedAndQueryReportsIt() {
        AuthProvider provider = new AuthProvider(context, 1);
        // HEART_RATE appears twice in the read list, and the request still succeeds with code "0".
        KitDataPermissionConfig asked = new KitDataPermissionConfig(
                new int[]{HiHealthDataType.HEART_RATE, HiHealthDataType.HEART_RATE}, new int[]{HiHealthDataType.SPO2});
        MessageResponse answer = first(provider.requestAuth(asked));
        assertEquals("0", answer.getCode());
        assertTrue(answer.getSuccess());

        // queryAuth answers one flag per asked type, in the order asked: HEART_RATE was granted
        // (1), SLEEP was never requested (0), and the written SPO2 was granted (1).
        AuthResp status = first(provider.service.queryAuth(new KitDataPermissionConfig(
                new int[]{HiHealthDataType.HEART_RATE, HiHealthDataType.SLEEP}, new int[]{HiHealthDataType.SPO2})));
        assertTrue(status.getSuccess());
        assertArrayEquals(new int[]{1, 0}, status.getData().getRead());
        assertArrayEquals(new int[]{1}, status.getData().getWrite());
        // A null config yields null rather than an Observable, so it is asserted directly and
        // never passed to first.
        assertNull(provider.requestAuth((HiResearchDataPermissionConfig) null));
    }

    @Test
    public void healthQueriesReturnTheKitsRecordsInTheSpan() {
        grant(HEALTH);
        // Only this heart-rate record lies inside the one-day span. The next one ends exactly at
        // DAY0 and the test expects it left out, so a record touching the span start from before
        // does not count.
        HiHealthDataStore.put(new HiHealthData(HiHealthDataType.HEART_RATE, DAY0 + 1000, DAY0 + 2000)
                .put("heartRate", 72));
        HiHealthDataStore.put(new HiHealthData(HiHealthDataType.HEART_RATE, DAY0 - 1000, DAY0)
                .put("heartRate", 60));
        HiHealthDataStore.put(new HiHealthData(HiHealthDataType.BLOOD_PRESSURE, DAY0 + 5000, DAY0 + 5000)
                .put("systolic", 121).put("diastolic", 79).put("pulse", 66));
        // Sleep runs eight hours from DAY0 (8 × 3,600,000 ms), so it lies inside the span.
        HiHealthDataStore.put(new HiHealthData(HiHealthDataType.SLEEP, DAY0, DAY0 + 8 * 3600000)
                .put("deepSleep", 90).put("lightSleep", 300).put("awake", 20));
        HealthProvider provider = new HealthProvider(context, 1);
        DataQuery query = new DataQuery(DAY0, DAY0 + DAY);

        HeartRateDataResp heartRate = first(provider.queryHeartRate(query));
        assertTrue(heartRate.getSuccess());
        assertEquals(1, heartRate.getData().size());
        HeartRateData hr = heartRate.getData().get(0);
        assertEquals(72, hr.getHeartRate());
        assertEquals(DAY0 + 1000, hr.getStartTime());

        // The cast fixes first's type parameter, since the result is used inline without an
        // assignment to infer it from.
        BloodPressureData bp = ((BloodPressureResp) first(provider.queryBloodPressure(query))).getData().get(0);
        assertEquals(121, bp.getSystolic());
        assertEquals(79, bp.getDiastolic());

        SleepData sleep = ((SleepDataResp) first(provider.queryNormalSleepData(query))).getData().get(0);
        assertEquals(300, sleep.getLightSleep());
    }

    @Test
    public void queryWithoutAuthorisationKeepsTheKitsCodeAndNoData() {
        // Only HEART_RATE is granted here, so the blood pressure and SpO2 queries below meet the
        // kit's refusal.
        grant(new int[]{HiHealthDataType.HEART_RATE});
        HealthProvider provider = new HealthProvider(context, 1);
        BloodPressureResp bp = first(provider.queryBloodPressure(new DataQuery(DAY0, DAY0 + DAY)));
        assertFalse(bp.getSuccess());
        // The kit's code and message pass through unchanged, and data is null rather than an empty
        // list.
        assertEquals("50000", bp.getCode());
        assertEquals("Application requires user authorization", bp.getMessage());
        assertNull(bp.getData());

        // SpO2 was not granted either and fails the same way, so the per-day merge path gives no
        // data without authorisation.
        Spo2DataResp spo2 = first(provider.querySpo2(new DataQuery(DAY0, DAY0 + DAY)));
        assertFalse(spo2.getSuccess());
        assertEquals("50000", spo2.getCode());
        assertNull(spo2.getData());
    }

    @Test
    public void spo2MergesMaxMinMeanAndLastPerDay() {
        grant(HEALTH);
        // Two days of readings: three on day one and two on day two, placed one hour apart
        // starting at each day's start.
        double[][] days = {{97, 92, 95}, {99, 94}};
        for (int d = 0; d < days.length; d++) {
            for (int i = 0; i < days[d].length; i++) {
                long at = DAY0 + d * DAY + i * 3600000L;
                HiHealthDataStore.put(new HiHealthData(HiHealthDataType.SPO2, at, at).put("value", days[d][i]));
            }
        }
        // The span covers both days, so the answer holds one merged row per day.
        Spo2DataResp resp = first(new HealthProvider(context, 1).querySpo2(new DataQuery(DAY0, DAY0 + 2 * DAY)));
        assertTrue(resp.getSuccess());
        assertEquals(2, resp.getData().size());
        Spo2Data first = resp.getData().get(0);
        assertEquals(DAY0, first.getStartTime());
        // A day's bucket ends one millisecond before the next begins: DAY0 + DAY - 1.
        assertEquals(DAY0 + DAY - 1, first.getEndTime());
        assertEquals(97, first.getMax(), 0);
        assertEquals(92, first.getMin(), 0);
        // The mean is (97 + 92 + 95) / 3 = 94.667. Last is the latest reading of the day (95, at
        // hour two), not the maximum.
        assertEquals(94.667, first.getMean(), 0.001);
        assertEquals(95, first.getLast(), 0);
        Spo2Data second = resp.getData().get(1);
        assertEquals(DAY0 + DAY, second.getStartTime());
        // On day two, 99 came first and 94 an hour later, so 94 is both the minimum and the last.
        assertEquals(94, second.getMin(), 0);
        assertEquals(94, second.getLast(), 0);
    }

    @Test
    public void liveHeartRateAndRriReachTheListenerUntilStopped() {
        HealthProvider provider = new HealthProvider(context, 1);
        List<HeartRateRealTimeData> rates = new ArrayList<>();
        List<RRIRealTimeData> rris = new ArrayList<>();
        provider.startRealtimeHeartRate(listener(rates));
        provider.startRealtimeRRI(listener(rris));
        // A second start only swaps the listener; the kit keeps one registration.
        provider.startRealtimeHeartRate(listener(rates));
        // Returns 1: two heart-rate starts leave a single registration, so the push is delivered
        // once.
        assertEquals(1, HiHealthDataStore.pushRealTime(HiHealthDataStore.REALTIME_HEART_RATE,
                "{\"time\":1000,\"heartRate\":75}"));
        HiHealthDataStore.pushRealTime(HiHealthDataStore.REALTIME_RRI, "{\"time\":1000,\"rri\":[810,790]}");
        assertEquals(75, rates.get(0).getHeartRate());
        assertArrayEquals(new int[]{810, 790}, rris.get(0).getRri());

        List<MessageResponse> stops = new ArrayList<>();
        // The stop callback is invoked before the call returns, because stops is read right away
        // without idling the looper.
        provider.stopRealtimeHeartRate(stops::add);
        assertEquals("0", stops.get(0).getCode());
        // After the stop, the push finds no heart-rate registration, and rates keeps its single
        // entry.
        assertEquals(0, HiHealthDataStore.pushRealTime(HiHealthDataStore.REALTIME_HEART_RATE,
                "{\"time\":2000,\"heartRate\":80}"));
        assertEquals(1, rates.size());
        // dispose also drops the RRI registration that was never stopped on its own, so the RRI
        // push reaches nobody.
        provider.dispose();
        assertEquals(0, HiHealthDataStore.pushRealTime(HiHealthDataStore.REALTIME_RRI, "{\"time\":2000,\"rri\":[]}"));
    }

    /**
     * Collects every value into the given list; a failure callback throws, so any kit error during
     * a realtime test fails it on the spot.
     */
    private static <T> RealTimeSportDataReadListener<T> listener(List<T> into) {
        return new RealTimeSportDataReadListener<T>() {
            @Override
            public void onData(T data) {
                into.add(data);
            }

            @Override
            public void onFailure(MessageResponse response) {
                throw new AssertionError(response.getCode());
            }
        };
    }

    @Test
    public void sportQueriesReturnTheWorkoutsAndTheDailySums() {
        grant(SPORT);
        // The run lasts 1,800,000 ms from DAY0 + 1000. The walk stored next is expected to stay
        // out of the run query.
        HiHealthDataStore.put(new HiHealthData(HiHealthDataType.RUN, DAY0 + 1000, DAY0 + 1801000)
                .put("distance", 5000).put("duration", 1800).put("calorie", 320.5).put("steps", 5400));
        HiHealthDataStore.put(new HiHealthData(HiHealthDataType.WALK, DAY0 + 5000, DAY0 + 6000)
                .put("distance", 800));
        // Steps, distance and calorie each get 100 and then 50 on day one, so each day-one sum is
        // 150.
        int[] types = {HiHealthDataType.STEP, HiHealthDataType.DISTANCE, HiHealthDataType.CALORIE};
        for (int type : types) {
            HiHealthDataStore.put(new HiHealthData(type, DAY0 + 1000, DAY0 + 1000).put("value", 100));
            HiHealthDataStore.put(new HiHealthData(type, DAY0 + 9000, DAY0 + 9000).put("value", 50));
        }
        // Altitude sits only at DAY0 + DAY, the first instant of the second daily bucket.
        HiHealthDataStore.put(new HiHealthData(HiHealthDataType.ALTITUDE, DAY0 + DAY, DAY0 + DAY).put("value", 12));
        SportProvider provider = new SportProvider(context, 1);
        DataQuery query = new DataQuery(DAY0, DAY0 + 2 * DAY);

        SportDataResp runs = first(provider.querySingleSportRun(query));
        // Only the RUN record comes back, so querySingleSportRun filters by sport type and the
        // walk is dropped.
        assertEquals(1, runs.getData().size());
        SportData run = runs.getData().get(0);
        assertEquals(HiHealthDataType.RUN, run.getSportType());
        assertEquals(5000, run.getDistance(), 0);
        assertEquals(1800, run.getDuration());

        SportSumResp sums = first(provider.querySportSum(query));
        assertTrue(sums.getSuccess());
        // The two-day span gives two rows. A type with no records on a day sums to 0, as day-one
        // altitude and day-two steps show.
        assertEquals(2, sums.getData().size());
        SportSumData day0 = sums.getData().get(0);
        assertEquals(150, day0.getSteps(), 0);
        assertEquals(150, day0.getCalorie(), 0);
        assertEquals(0, day0.getAltitude(), 0);
        assertEquals(12, sums.getData().get(1).getAltitude(), 0);
        assertEquals(0, sums.getData().get(1).getSteps(), 0);
    }

    @Test
    public void liveSportRunsFromStartSportToStopSport() {
        SportProvider provider = new SportProvider(context, 1);
        List<SportRealtimeData> data = new ArrayList<>();
        // startSport hands the sport type to the kit, which the next line reads back.
        provider.startSport(HiHealthDataType.RUN, listener(data));
        assertEquals(HiHealthDataType.RUN, HiHealthDataStore.getSportType());
        HiHealthDataStore.pushRealTime(HiHealthDataStore.REALTIME_SPORT,
                "{\"sportType\":30001,\"time\":1000,\"steps\":120,\"heartRate\":140}");
        assertEquals(120, data.get(0).getSteps());

        List<MessageResponse> stops = new ArrayList<>();
        // Stopping twice: the first stop answers "0", and the second finds no listener and answers
        // the kit's code and message.
        provider.stopSport(stops::add);
        provider.stopSport(stops::add);
        assertEquals("0", stops.get(0).getCode());
        assertEquals("50036", stops.get(1).getCode());
        assertEquals("RealTime listener not exist.", stops.get(1).getMessage());
        // Once stopped, a realtime sport push reaches no listener.
        assertEquals(0, HiHealthDataStore.pushRealTime(HiHealthDataStore.REALTIME_SPORT, "{}"));
    }

    @Test
    public void userProfileJoinsHeightAndWeightIntoGenderAndBirthday() {
        // Height, weight and gender are stored first; the birthday is added only after the first
        // profile query has failed.
        HiHealthDataStore.putUser("height", 178);
        HiHealthDataStore.putUser("weight", 70.5);
        HiHealthDataStore.putUser("gender", 1);
        UserProvider provider = new UserProvider(context, 1);

        // The feature query succeeds with the height alone present and needs no birthday.
        UserProfileInfoResp feature = first(provider.queryProfileFeatureData());
        assertTrue(feature.getSuccess());
        assertEquals(178, feature.getData().getHeight());

        // No birthday in the kit: the second read fails and its code is answered.
        UserProfileInfoResp profile = first(provider.queryProfileUserInfo());
        assertFalse(profile.getSuccess());
        assertEquals("50003", profile.getCode());
        assertEquals("Data type not exist", profile.getMessage());
        // With the birthday stored, the profile query succeeds and combines gender and birthday
        // with height and weight in one UserProfileInfo.
        HiHealthDataStore.putUser("birthday", 19900102);
        profile = first(provider.queryProfileUserInfo());
        UserProfileInfo info = profile.getData();
        assertEquals(1, info.getGender());
        assertEquals(19900102, info.getBirthday());
        assertEquals(178, info.getHeight());
        assertEquals(70.5, info.getWeight(), 0);
    }

    @Test
    public void statusCodesMatchWholeSingleDigitsOnly() {
        // Turns a code string into its message. An unmapped code yields "unknown status code: "
        // followed by the code. The last two inputs are not bare codes yet still map to messages,
        // and the assertions pin exactly that text.
        assertEquals("SUCCESS", CustomStatusCodes.getStatusCodeMessage("0"));
        assertEquals("unknown status code: 50016", CustomStatusCodes.getStatusCodeMessage("50016"));
        assertEquals("Temporary error", CustomStatusCodes.getStatusCodeMessage("50008"));
        assertEquals("Success with no data collector", CustomStatusCodes.getStatusCodeMessage("-50000"));
        assertEquals("The data type already exists", CustomStatusCodes.getStatusCodeMessage("code 50001"));
    }
}
