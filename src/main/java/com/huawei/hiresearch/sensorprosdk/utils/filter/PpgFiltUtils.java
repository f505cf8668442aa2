/*
 * Averages each PPG value with up to four preceding inputs, which carry over between calls through
 * static state.
 */
package com.huawei.hiresearch.sensorprosdk.utils.filter;

/**
 * PPG 滤波：5 点滑动平均，跨帧保留前几个采样，clear 清空历史。
 */
public class PpgFiltUtils {
    /**
     * 滑动窗口长度
     */
    private static final int WINDOW = 5;

    private static final long[] HISTORY = new long[WINDOW - 1];

    private static int historySize = 0;

    private PpgFiltUtils() {
    }

    public static synchronized void clear() {
        historySize = 0;
    }

    public static synchronized long[] addPpgFilterData(long timeStamp, long[] g1Values) {
        if (g1Values == null) {
            return null;
        }
        long[] all = new long[historySize + g1Values.length];
        System.arraycopy(HISTORY, 0, all, 0, historySize);
        System.arraycopy(g1Values, 0, all, historySize, g1Values.length);
        long[] filtered = new long[g1Values.length];
        for (int i = 0; i < g1Values.length; i++) {
            // After clear, [10, 20, 30] gives 10, 15, 20; a next call with [40, 50] gives 100/4 =
            // 25 and 150/5 = 30, using the kept 10, 20, 30.
            int end = historySize + i;
            int start = Math.max(0, end - WINDOW + 1);
            long sum = 0;
            for (int j = start; j <= end; j++) {
                sum += all[j];
            }
            filtered[i] = sum / (end - start + 1);
        }
        // Keeps at most the last four inputs; a null input returns null and leaves them unchanged.
        historySize = Math.min(WINDOW - 1, all.length);
        System.arraycopy(all, all.length - historySize, HISTORY, 0, historySize);
        return filtered;
    }
}
