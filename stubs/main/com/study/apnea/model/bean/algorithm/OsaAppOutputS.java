package com.study.apnea.model.bean.algorithm;

/**
 * Stand-in for the proprietary algorithm library's OsaAppOutputS (the vendor library is not available):
 * a plain bean holding what the SDK reads.
 */
public class OsaAppOutputS {
    private int ahi;
    private int osaLevel;

    public int getAhi() {
        return ahi;
    }

    public void setAhi(int ahi) {
        this.ahi = ahi;
    }

    public int getOsaLevel() {
        return osaLevel;
    }

    public void setOsaLevel(int osaLevel) {
        this.osaLevel = osaLevel;
    }
}
