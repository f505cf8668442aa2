/*
 * Groups a list of AtrialDataInfoClone entries, a list of Integer values named rriList and a list
 * of PPGSamplePointClone samples, plus an int support flag. The getters return and the setters
 * store the list references themselves, so changes through either side show up in the other. Every
 * list is null until set.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.atrial;

import com.study.heart.model.bean.AtrialDataInfoClone;
import java.util.List;

/**
 * AtrialHistoryInfoClone
 */
public class AtrialHistoryInfoClone {
    private List<AtrialDataInfoClone> atrialData;
    /**
     * An int rather than a boolean, so any value is stored.
     */
    private int isSupportAF;
    private List<Integer> rriList;
    private List<PPGSamplePointClone> ppgList;

    public List<AtrialDataInfoClone> getAtrialData() {
        return atrialData;
    }

    public void setAtrialData(List<AtrialDataInfoClone> atrialData) {
        this.atrialData = atrialData;
    }

    public int getIsSupportAF() {
        return isSupportAF;
    }

    public void setIsSupportAF(int isSupportAF) {
        this.isSupportAF = isSupportAF;
    }

    public List<Integer> getRriList() {
        return rriList;
    }

    public void setRriList(List<Integer> rriList) {
        this.rriList = rriList;
    }

    public List<PPGSamplePointClone> getPpgList() {
        return ppgList;
    }

    public void setPpgList(List<PPGSamplePointClone> ppgList) {
        this.ppgList = ppgList;
    }
}
