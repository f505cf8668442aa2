/*
 * Groups parsed RRI values by PPG sample point, pairing each point in an AtrialDataInfoClone with
 * an int array of the RRI values in its period.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import com.huawei.hiresearch.sensorprosdk.datatype.atrial.PPGSamplePointClone;
import com.study.heart.model.bean.AtrialDataInfoClone;
import com.study.heart.model.bean.PeriodAlgRstBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 周期房颤数据
 */
public class CycleAtrialDataHelper {
    private CycleAtrialDataHelper() {
    }

    /**
     * 按周期拆分房颤历史：每个 PPG 采样点为一个周期（按时间排序），周期从该点的时间起、到下一点的时间止（最后一个周期不设终点）；
     * 每条 RRI 归入其时间（rriTimes 中同一下标）所在的周期，早于第一个点的 RRI 不属于任何周期。每个周期交给心率算法计算结果。
     */
    public static List<AtrialDataInfoClone> toPeriods(List<Integer> rriList, List<Long> rriTimes, List<PPGSamplePointClone> ppgList) {
        List<AtrialDataInfoClone> periods = new ArrayList<>();
        // Sorting a copy leaves the caller's list in its own order; an empty list yields no
        // periods, and a null list throws.
        List<PPGSamplePointClone> points = new ArrayList<>(ppgList);
        points.sort(Comparator.comparingLong(PPGSamplePointClone::getTimeStamp));
        for (int i = 0; i < points.size(); i++) {
            long from = points.get(i).getTimeStamp();
            long to = i + 1 < points.size() ? points.get(i + 1).getTimeStamp() : Long.MAX_VALUE;
            List<Integer> inPeriod = new ArrayList<>();
            // rriTimes must match rriList index by index and be at least as long. For example,
            // points at 10 and 20 with RRI times 5, 12 and 25 give [12] and [25], and the RRI at 5
            // is dropped.
            for (int j = 0; j < rriList.size(); j++) {
                if (rriTimes.get(j) >= from && rriTimes.get(j) < to) {
                    inPeriod.add(rriList.get(j));
                }
            }
            periods.add(new AtrialDataInfoClone(points.get(i), inPeriod.stream().mapToInt(Integer::intValue).toArray()));
        }
        return periods;
    }

    /**
     * 周期算法结果回调
     */
    public interface AtrialCallback {
        void onResult(PeriodAlgRstBean periodAlgRstBean);
    }
}
