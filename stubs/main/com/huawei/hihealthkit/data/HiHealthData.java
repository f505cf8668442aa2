package com.huawei.hihealthkit.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for one HiHealth kit record (stubs/main): a data type, a time span and named values.
 * {@link #getMap()} holds the values together with "startTime" and "endTime".
 */
public class HiHealthData {
    private final int type;
    private final long startTime;
    private final long endTime;
    private final Map<String, Object> map = new LinkedHashMap<>();

    public HiHealthData(int type, long startTime, long endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        map.put("startTime", startTime);
        map.put("endTime", endTime);
    }

    /** Sets one named value and returns this record. */
    public HiHealthData put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
