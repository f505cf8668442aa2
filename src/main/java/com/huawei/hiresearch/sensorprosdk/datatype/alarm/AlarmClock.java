/*
 * Mutable alarm entry holding an index, hour, minute, repeat value and enable flag. The setters
 * store values without range checks, so hour and minute are not limited to clock ranges here.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.alarm;

/**
 * AlarmClock
 */
public class AlarmClock {
    private int index;
    private int hour;
    private int minute;
    /**
     * Kept as a plain int, and this class does not interpret its encoding.
     */
    private int repeat;
    /**
     * Defaults to false, so a new entry is disabled until set.
     */
    private boolean enable;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
