/*
 * Combines four per-period statistic lists into one record per start time. merge keys a TreeMap by
 * start time, so records come out in ascending start-time order. For each key it fills a five-slot
 * array: one value slot per list, in argument position, plus the end time in the last slot.
 * mergeSpo2 and mergeSportSum then build one InnerSpo2Data or InnerSportSumData from each array.
 */
package com.huawei.hiresearch.sensor.utils;

import com.huawei.hiresearch.sensor.model.bean.inner.InnerValueData;
import com.huawei.hiresearch.sensor.model.bean.inner.health.InnerSpo2Data;
import com.huawei.hiresearch.sensor.model.bean.inner.sport.sum.InnerSportSumData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 按天合并Kit统计值
 */
public class DataMergeUtils {
    /**
     * 合并血氧的最大、最小、平均和最后值：每个出现的开始时间一条，按时间排序，缺的值为0
     */
    public static List<InnerSpo2Data> mergeSpo2(List<? extends InnerValueData> max, List<? extends InnerValueData> min,
            List<? extends InnerValueData> mean, List<? extends InnerValueData> last) {
        List<InnerSpo2Data> result = new ArrayList<>();
        for (Map.Entry<Long, double[]> day : merge(max, min, mean, last).entrySet()) {
            double[] v = day.getValue();
            // Slot 4 holds the end time as a double and is cast back to long, and slots 0 to 3
            // follow the argument order max, min, mean, last. Example: max has start 1000, end
            // 2000, value 98, and mean has start 1000, end 2000, value 96. The result is one
            // record with end 2000, max 98, min 0, mean 96 and last 0.
            result.add(new InnerSpo2Data(day.getKey(), (long) v[4], v[0], v[1], v[2], v[3]));
        }
        return result;
    }

    /**
     * 合并步数、距离、热量和爬高的总和，规则同mergeSpo2
     */
    public static List<InnerSportSumData> mergeSportSum(List<? extends InnerValueData> steps,
            List<? extends InnerValueData> distance, List<? extends InnerValueData> calorie,
            List<? extends InnerValueData> altitude) {
        List<InnerSportSumData> result = new ArrayList<>();
        for (Map.Entry<Long, double[]> day : merge(steps, distance, calorie, altitude).entrySet()) {
            double[] v = day.getValue();
            // Same slot layout: steps, distance, calorie and altitude in slots 0 to 3, and the end
            // time in slot 4.
            result.add(new InnerSportSumData(day.getKey(), (long) v[4], v[0], v[1], v[2], v[3]));
        }
        return result;
    }

    /**
     * 开始时间 -> 四个值和结束时间
     */
    @SafeVarargs
    private static Map<Long, double[]> merge(List<? extends InnerValueData>... lists) {
        // TreeMap keeps start times ascending, which gives the sorted output. All-empty input
        // gives an empty map, and a null list throws NullPointerException in the loop below.
        Map<Long, double[]> days = new TreeMap<>();
        for (int i = 0; i < lists.length; i++) {
            for (InnerValueData data : lists[i]) {
                // Size lists.length + 1 gives one slot per list plus the end time. New arrays are
                // zero-filled, so a list without this start time leaves 0 in its slot.
                double[] values = days.computeIfAbsent(data.getStartTime(), k -> new double[lists.length + 1]);
                // A second entry with the same start time in the same list overwrites the first.
                values[i] = data.getValue();
                // Rewritten by every entry sharing this start time, so the end time from the last
                // list that contains the key wins.
                values[lists.length] = data.getEndTime();
            }
        }
        return days;
    }
}
