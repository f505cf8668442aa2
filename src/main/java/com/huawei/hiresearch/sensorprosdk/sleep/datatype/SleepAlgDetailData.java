package com.huawei.hiresearch.sensorprosdk.sleep.datatype;

import java.util.List;

/**
 * 睡眠算法结果：统计、采样点、错误码
 */
public class SleepAlgDetailData {
    private List<Object> sleepAlgStatisticDataArray;
    private List<Object> sleepAlgSampleDataArray;
    private List<Integer> errCodeArr;

    public List<Object> getSleepAlgStatisticDataArray() {
        return sleepAlgStatisticDataArray;
    }

    public void setSleepAlgStatisticDataArray(List<Object> sleepAlgStatisticDataArray) {
        this.sleepAlgStatisticDataArray = sleepAlgStatisticDataArray;
    }

    public List<Object> getSleepAlgSampleDataArray() {
        return sleepAlgSampleDataArray;
    }

    public void setSleepAlgSampleDataArray(List<Object> sleepAlgSampleDataArray) {
        this.sleepAlgSampleDataArray = sleepAlgSampleDataArray;
    }

    public List<Integer> getErrCodeArr() {
        return errCodeArr;
    }

    public void setErrCodeArr(List<Integer> errCodeArr) {
        this.errCodeArr = errCodeArr;
    }
}
