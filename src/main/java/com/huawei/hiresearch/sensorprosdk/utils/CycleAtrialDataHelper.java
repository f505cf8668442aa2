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
     * 按周期拆分房颤历史：每个 PPG 采样点为一个周期（按时间排序），RRI 列表按顺序平均分给各周期（前面的周期多分余数），
     * 每个周期交给心率算法计算结果。
     */
    public static List<AtrialDataInfoClone> toPeriods(List<Integer> rriList, List<PPGSamplePointClone> ppgList) {
        List<AtrialDataInfoClone> periods = new ArrayList<>();
        List<PPGSamplePointClone> points = new ArrayList<>(ppgList);
        points.sort(Comparator.comparingLong(PPGSamplePointClone::getTimeStamp));
        int count = points.size();
        int from = 0;
        for (int i = 0; i < count; i++) {
            int to = from + rriList.size() / count + (i < rriList.size() % count ? 1 : 0);
            int[] rri = new int[to - from];
            for (int j = from; j < to; j++) {
                rri[j - from] = rriList.get(j);
            }
            periods.add(new AtrialDataInfoClone(points.get(i), rri));
            from = to;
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
