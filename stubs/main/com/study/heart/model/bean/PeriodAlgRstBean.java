package com.study.heart.model.bean;

/**
 * Stand-in for the proprietary algorithm library's PeriodAlgRstBean (the vendor library is not available):
 * a plain bean holding what the SDK reads.
 */
public class PeriodAlgRstBean {
    private PeriodPpgRstBean ppgRstBean;

    public PeriodPpgRstBean getPpgRstBean() {
        return ppgRstBean;
    }

    public void setPpgRstBean(PeriodPpgRstBean ppgRstBean) {
        this.ppgRstBean = ppgRstBean;
    }
}
