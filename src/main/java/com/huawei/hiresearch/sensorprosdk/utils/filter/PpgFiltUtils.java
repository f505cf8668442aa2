package com.huawei.hiresearch.sensorprosdk.utils.filter;

/**
 * PPG 滤波。属于第二部分，此处尚未实现：原样返回。
 */
public class PpgFiltUtils {
    private PpgFiltUtils() {
    }

    public static void clear() {
    }

    public static long[] addPpgFilterData(long timeStamp, long[] g1Values) {
        return g1Values;
    }
}
