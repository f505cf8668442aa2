/*
 * Turns the sample list of a SleepAlgDetailData into status points, one per sample in the same
 * order, copying each time and status.
 */
package com.huawei.hiresearch.sensorprosdk.sleep.utils;

import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgSampleData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepStatusPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠结果转换
 */
public class SleepConvertUtils {
    private SleepConvertUtils() {
    }

    /**
     * 睡眠采样点转为状态点
     */
    public static List<SleepStatusPoint> convertToStatusPoint(SleepAlgDetailData data) {
        // The list is created first, so null data or a null sample list yields an empty, mutable
        // list rather than null.
        List<SleepStatusPoint> points = new ArrayList<>();
        if (data == null || data.getSleepAlgSampleDataArray() == null) {
            return points;
        }
        // A null element in the sample list throws NullPointerException on sample.getTime().
        for (SleepAlgSampleData sample : data.getSleepAlgSampleDataArray()) {
            SleepStatusPoint point = new SleepStatusPoint();
            point.setTime(sample.getTime());
            point.setStatus(sample.getStatus());
            points.add(point);
        }
        return points;
    }
}
