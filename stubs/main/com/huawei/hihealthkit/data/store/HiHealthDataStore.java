package com.huawei.hihealthkit.data.store;

import android.content.Context;

import com.huawei.hihealthkit.auth.HiHealthAuth;
import com.huawei.hihealthkit.data.HiDataReadOption;
import com.huawei.hihealthkit.data.HiHealthData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the HiHealth kit's data store (stubs/main), the phone's health database. It holds
 * the records, user values and live readings that the console and the tests put in, answers
 * reads of granted data types (50000 otherwise), folds statistics per UTC day, and hands live
 * readings to the registered real-time listeners. Answers come on the calling thread.
 */
public class HiHealthDataStore {
    /** Real-time kinds for {@link #pushRealTime}. */
    public static final int REALTIME_HEART_RATE = 0;
    public static final int REALTIME_RRI = 1;
    public static final int REALTIME_SPORT = 2;

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final int CODE_NOT_AUTHORIZED = 50000;
    private static final int CODE_NO_DATA_TYPE = 50003;
    private static final int CODE_LISTENER_EXISTS = 50035;
    private static final int CODE_LISTENER_MISSING = 50036;

    private static final List<HiHealthData> RECORDS = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> USER = new LinkedHashMap<>();
    private static final List<List<HiRealTimeListener>> LISTENERS = new ArrayList<>();
    private static int sportType = -1;

    static {
        for (int i = 0; i <= REALTIME_SPORT; i++) {
            LISTENERS.add(new CopyOnWriteArrayList<>());
        }
    }

    /** Adds a record to the store. */
    public static void put(HiHealthData data) {
        RECORDS.add(data);
    }

    /** Sets a user value ("height", "weight", "gender", "birthday"). */
    public static synchronized void putUser(String key, Object value) {
        USER.put(key, value);
    }

    /** Hands a live reading to every listener of that kind; returns how many got it. */
    public static int pushRealTime(int kind, String json) {
        List<HiRealTimeListener> listeners = LISTENERS.get(kind);
        for (HiRealTimeListener listener : listeners) {
            listener.onChange(0, json);
        }
        return listeners.size();
    }

    /** Empties the store and drops every listener. */
    public static synchronized void reset() {
        RECORDS.clear();
        USER.clear();
        for (List<HiRealTimeListener> listeners : LISTENERS) {
            listeners.clear();
        }
        sportType = -1;
    }

    /**
     * Reads the records of the option's type whose start lies in its span, oldest first; with a
     * statistic, one record per UTC day holding the folded "value".
     */
    public static void execQuery(Context context, HiDataReadOption option, int timeout,
            ResultCallback callback) {
        if (!HiHealthAuth.canRead(option.getType())) {
            callback.onResult(CODE_NOT_AUTHORIZED, null);
            return;
        }
        List<HiHealthData> found = new ArrayList<>();
        for (HiHealthData data : RECORDS) {
            if (data.getType() == option.getType() && data.getStartTime() >= option.getStartTime()
                    && data.getStartTime() <= option.getEndTime()) {
                found.add(data);
            }
        }
        found.sort((x, y) -> Long.compare(x.getStartTime(), y.getStartTime()));
        callback.onResult(0, option.getStat() == HiDataReadOption.STAT_NONE ? found : fold(found, option));
    }

    private static List<HiHealthData> fold(List<HiHealthData> found, HiDataReadOption option) {
        Map<Long, List<Double>> days = new LinkedHashMap<>();
        for (HiHealthData data : found) {
            long day = Math.floorDiv(data.getStartTime(), DAY) * DAY;
            days.computeIfAbsent(day, k -> new ArrayList<>())
                    .add(((Number) data.getMap().get("value")).doubleValue());
        }
        List<HiHealthData> result = new ArrayList<>();
        for (Map.Entry<Long, List<Double>> day : days.entrySet()) {
            List<Double> values = day.getValue();
            double value = values.get(values.size() - 1);
            double sum = 0;
            for (double v : values) {
                sum += v;
                if (option.getStat() == HiDataReadOption.STAT_MAX) {
                    value = Math.max(value, v);
                } else if (option.getStat() == HiDataReadOption.STAT_MIN) {
                    value = Math.min(value, v);
                }
            }
            if (option.getStat() == HiDataReadOption.STAT_AVG) {
                value = sum / values.size();
            } else if (option.getStat() == HiDataReadOption.STAT_SUM) {
                value = sum;
            }
            result.add(new HiHealthData(option.getType(), day.getKey(), day.getKey() + DAY - 1)
                    .put("value", value));
        }
        return result;
    }

    public static void getHeight(Context context, ResultCallback callback) {
        user("height", callback);
    }

    public static void getWeight(Context context, ResultCallback callback) {
        user("weight", callback);
    }

    public static void getGender(Context context, ResultCallback callback) {
        user("gender", callback);
    }

    public static void getBirthday(Context context, ResultCallback callback) {
        user("birthday", callback);
    }

    private static void user(String key, ResultCallback callback) {
        Object value;
        synchronized (HiHealthDataStore.class) {
            value = USER.get(key);
        }
        callback.onResult(value == null ? CODE_NO_DATA_TYPE : 0, value);
    }

    public static void startReadingHeartRate(Context context, HiRealTimeListener listener) {
        register(REALTIME_HEART_RATE, listener);
    }

    public static void stopReadingHeartRate(Context context, HiRealTimeListener listener,
            ResultCallback callback) {
        unregister(REALTIME_HEART_RATE, listener, callback);
    }

    public static void startReadingRRI(Context context, HiRealTimeListener listener) {
        register(REALTIME_RRI, listener);
    }

    public static void stopReadingRRI(Context context, HiRealTimeListener listener,
            ResultCallback callback) {
        unregister(REALTIME_RRI, listener, callback);
    }

    public static void startRealTimeSportData(Context context, HiRealTimeListener listener) {
        register(REALTIME_SPORT, listener);
    }

    public static void stopRealTimeSportData(Context context, HiRealTimeListener listener,
            ResultCallback callback) {
        unregister(REALTIME_SPORT, listener, callback);
    }

    /** Starts a workout of the given type; its readings come to the sport listeners. */
    public static synchronized void startSport(Context context, int type, ResultCallback callback) {
        sportType = type;
        callback.onResult(0, type);
    }

    public static synchronized void stopSport(Context context, ResultCallback callback) {
        int type = sportType;
        sportType = -1;
        callback.onResult(type < 0 ? CODE_LISTENER_MISSING : 0, type);
    }

    /** The running workout's type, -1 when none. */
    public static synchronized int getSportType() {
        return sportType;
    }

    private static void register(int kind, HiRealTimeListener listener) {
        List<HiRealTimeListener> listeners = LISTENERS.get(kind);
        if (listeners.contains(listener)) {
            listener.onResult(CODE_LISTENER_EXISTS);
            return;
        }
        listeners.add(listener);
        listener.onResult(0);
    }

    private static void unregister(int kind, HiRealTimeListener listener, ResultCallback callback) {
        callback.onResult(LISTENERS.get(kind).remove(listener) ? 0 : CODE_LISTENER_MISSING, null);
    }
}
