package com.study.heart.model.bean;

import com.huawei.hiresearch.sensorprosdk.datatype.atrial.PPGSamplePointClone;

/**
 * Stand-in for the proprietary algorithm library's AtrialDataInfoClone (the vendor library is not available):
 * a plain bean holding what the SDK reads.
 */
public class AtrialDataInfoClone {
    private PPGSamplePointClone ppgData;
    private PeriodPpgRstBean heartProcessResult;

    public PPGSamplePointClone getPpgData() {
        return ppgData;
    }

    public void setPpgData(PPGSamplePointClone ppgData) {
        this.ppgData = ppgData;
    }

    public PeriodPpgRstBean getHeartProcessResult() {
        return heartProcessResult;
    }

    public void setHeartProcessResult(PeriodPpgRstBean heartProcessResult) {
        this.heartProcessResult = heartProcessResult;
    }
}
