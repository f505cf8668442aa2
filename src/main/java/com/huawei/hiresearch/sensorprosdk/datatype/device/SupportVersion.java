/*
 * Describes one device type entry using int codes and two String arrays. All fields are plain,
 * with no checks and only Java's defaults: 0 for the ints and null for the arrays.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.device;

/**
 * 支持的设备类型（来自 assets 的 BTDeviceType*.json）
 */
public class SupportVersion {
    private int deviceItemType;
    /**
     * The array getters return the stored arrays themselves, and the setters keep the caller's
     * array. Later changes to an array on either side therefore show through.
     */
    private String[] filterNames;
    /**
     * isApp and noAuth are ints rather than booleans, so readers compare numbers instead of
     * testing flags.
     */
    private int isApp;
    private int noAuth;
    private String[] goWatchChannels;
    private int btType;

    public int getDeviceItemType() {
        return deviceItemType;
    }

    public void setDeviceItemType(int deviceItemType) {
        this.deviceItemType = deviceItemType;
    }

    public String[] getFilterNames() {
        return filterNames;
    }

    public void setFilterNames(String[] filterNames) {
        this.filterNames = filterNames;
    }

    public int getIsApp() {
        return isApp;
    }

    public void setIsApp(int isApp) {
        this.isApp = isApp;
    }

    public int getNoAuth() {
        return noAuth;
    }

    public void setNoAuth(int noAuth) {
        this.noAuth = noAuth;
    }

    public String[] getGoWatchChannels() {
        return goWatchChannels;
    }

    public void setGoWatchChannels(String[] goWatchChannels) {
        this.goWatchChannels = goWatchChannels;
    }

    public int getBTType() {
        return btType;
    }

    public void setBTType(int btType) {
        this.btType = btType;
    }
}
