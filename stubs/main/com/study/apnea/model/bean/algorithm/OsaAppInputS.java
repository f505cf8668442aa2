package com.study.apnea.model.bean.algorithm;

/**
 * Stand-in for the proprietary algorithm library's OsaAppInputS (the vendor library is not available):
 * a plain bean holding what the SDK reads.
 */
public class OsaAppInputS {
    private int[] spo2;
    private int[] rri;

    public int[] getSpo2() {
        return spo2;
    }

    public void setSpo2(int[] spo2) {
        this.spo2 = spo2;
    }

    public int[] getRri() {
        return rri;
    }

    public void setRri(int[] rri) {
        this.rri = rri;
    }
}
