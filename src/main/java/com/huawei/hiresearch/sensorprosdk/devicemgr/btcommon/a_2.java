package com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon;

/**
 * Shared helpers.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * A builder holding before, the number, then after.
     */
    public static StringBuilder k(int number, String before, String after) {
        return new StringBuilder(before).append(number).append(after);
    }
}
