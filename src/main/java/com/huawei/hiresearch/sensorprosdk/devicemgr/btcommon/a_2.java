package com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon;

import extractor.TrackOutput;
import media.FormatBuilder;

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

    /**
     * Gives the track the format built so far.
     */
    public static void s(FormatBuilder builder, TrackOutput track) {
        track.format(builder.build());
    }
}
