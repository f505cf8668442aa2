package com.huawei.hiresearch.sensorprosdk.sleep.utils;

import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepStatusPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠结果转换。睡眠分析属于第二部分，此处尚无采样点：返回空列表。
 */
public class SleepConvertUtils {
    private SleepConvertUtils() {
    }

    public static List<SleepStatusPoint> convertToStatusPoint(SleepAlgDetailData data) {
        return new ArrayList<>();
    }
}
