package com.huawei.hihealthkit.data;

/**
 * Stand-in for the HiHealth kit's read option (stubs/main): a data type, a time span and, for
 * statistics, how each day's "value" is folded.
 */
public class HiDataReadOption {
    public static final int STAT_NONE = 0;
    public static final int STAT_MAX = 1;
    public static final int STAT_MIN = 2;
    public static final int STAT_AVG = 3;
    public static final int STAT_LAST = 4;
    public static final int STAT_SUM = 5;

    private final int type;
    private final long startTime;
    private final long endTime;
    private final int stat;

    public HiDataReadOption(int type, long startTime, long endTime, int stat) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.stat = stat;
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

    public int getStat() {
        return stat;
    }
}
