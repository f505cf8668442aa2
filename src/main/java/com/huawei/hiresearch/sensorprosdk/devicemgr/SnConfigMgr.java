/*
 * Process-wide holder for one SN string; it starts null and each setSn replaces it.
 */
package com.huawei.hiresearch.sensorprosdk.devicemgr;

/**
 * 手表SN配置
 */
public class SnConfigMgr {
    private static final SnConfigMgr INSTANCE = new SnConfigMgr();

    private String sn;

    public static SnConfigMgr getInstance() {
        return INSTANCE;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
