/*
 * Groups a list of DsStateT states with a list of PPGDataArray blocks. Both lists are kept by
 * reference and are null until set. Nothing here ties their lengths or timestamps together, so
 * each must be read on its own.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.sleep;

import com.huawei.hiresearch.sensorprosdk.datatype.sensor.PPGDataArray;
import java.util.List;

/**
 * SleepAllData
 */
public class SleepAllData {
    private List<DsStateT> dsStateTList;
    private List<PPGDataArray> sleepPpgDataArray;

    public List<DsStateT> getDsStateTList() {
        return dsStateTList;
    }

    public void setDsStateTList(List<DsStateT> dsStateTList) {
        this.dsStateTList = dsStateTList;
    }

    public List<PPGDataArray> getSleepPpgDataArray() {
        return sleepPpgDataArray;
    }

    public void setSleepPpgDataArray(List<PPGDataArray> sleepPpgDataArray) {
        this.sleepPpgDataArray = sleepPpgDataArray;
    }
}
