package com.huawei.hiresearch.sensorprosdk.utils;

import com.study.heart.model.bean.PeriodAlgRstBean;

/**
 * 周期房颤数据
 */
public class CycleAtrialDataHelper {
    private CycleAtrialDataHelper() {
    }

    /**
     * 周期算法结果回调
     */
    public interface AtrialCallback {
        void onResult(PeriodAlgRstBean periodAlgRstBean);
    }
}
