/*
 * Bundles one sleep algorithm result as three lists that are set and read as whole references. The
 * getters return the stored lists themselves, so a caller's changes to a returned list show up in
 * this object.
 */
package com.huawei.hiresearch.sensorprosdk.sleep.datatype;

import java.util.List;

/**
 * 睡眠算法结果：统计、采样点、错误码
 */
public class SleepAlgDetailData {
    /**
     * All three lists stay null until set; SleepConvertUtils.convertToStatusPoint treats a null
     * sample list as no samples.
     */
    private List<SleepAlgStatisticData> sleepAlgStatisticDataArray;
    private List<SleepAlgSampleData> sleepAlgSampleDataArray;
    private List<Integer> errCodeArr;

    public List<SleepAlgStatisticData> getSleepAlgStatisticDataArray() {
        return sleepAlgStatisticDataArray;
    }

    public void setSleepAlgStatisticDataArray(List<SleepAlgStatisticData> sleepAlgStatisticDataArray) {
        this.sleepAlgStatisticDataArray = sleepAlgStatisticDataArray;
    }

    public List<SleepAlgSampleData> getSleepAlgSampleDataArray() {
        return sleepAlgSampleDataArray;
    }

    public void setSleepAlgSampleDataArray(List<SleepAlgSampleData> sleepAlgSampleDataArray) {
        this.sleepAlgSampleDataArray = sleepAlgSampleDataArray;
    }

    public List<Integer> getErrCodeArr() {
        return errCodeArr;
    }

    public void setErrCodeArr(List<Integer> errCodeArr) {
        this.errCodeArr = errCodeArr;
    }
}
