/*
 * Gathers the switches for one combined collection run: a boolean per data kind, a few behaviour
 * flags, two numeric limits and three optional per-sensor period objects. Every field is plain
 * state, read and written through its own getter and setter. No setter checks its value or changes
 * another field, so the flags are independent of one another. A fresh instance has every flag
 * false, both numbers 0 and all three period configs null, so callers set what they need before
 * passing it on.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * SensorProUniteCollectTypeConfigure
 */
public class SensorProUniteCollectTypeConfigure {
    /**
     * One switch per data kind runs from here to collectGaitPosture. Each defaults to false, so
     * nothing is selected until its setter is called with true.
     */
    private boolean collectAcc;
    private boolean collectPpg;
    private boolean collectGyro;
    private boolean collectEcg;
    private boolean collectLightParam;
    private boolean collectHr;
    private boolean collectSpo2;
    private boolean collectWear;
    private boolean collectRRI;
    private boolean collectTemperature;
    private boolean collectRespiration;
    private boolean collectMicropumpOperation;
    private boolean collectBloodPressure;
    private boolean collectMag;
    private boolean collectRunPosture;
    private boolean collectGaitPosture;
    /**
     * checkWearCollect, storageFile and parseData change how collection behaves rather than naming
     * a data kind. Like the rest they default to false, and none of them is tied to any collect
     * flag here.
     */
    private boolean checkWearCollect;
    private boolean storageFile;
    private boolean parseData;
    /**
     * Sits beside collectRRI, but nothing here links the two. The interval keeps its value whether
     * or not collectRRI is true, and it reads 0 when unset.
     */
    private int rriInterval;
    /**
     * Held as a long and stored as given; 0 when unset, and no unit or range is enforced here.
     */
    private long realtimeMesureTimeOut;
    /**
     * The three period configs are separate PeriodConfig subtypes, each null until set, so readers
     * must check for null. Setting one does not turn on the matching collect flag, and clearing a
     * collect flag does not clear its period config.
     */
    private PPGPeriodConfig ppgPeriodConfig;
    private ACCPeriodConfig accPeriodConfig;
    private GYROPeriodConfig gyroPeriodConfig;

    public boolean isCollectAcc() {
        return collectAcc;
    }

    public void setCollectAcc(boolean collectAcc) {
        this.collectAcc = collectAcc;
    }

    public boolean isCollectPpg() {
        return collectPpg;
    }

    public void setCollectPpg(boolean collectPpg) {
        this.collectPpg = collectPpg;
    }

    public boolean isCollectGyro() {
        return collectGyro;
    }

    public void setCollectGyro(boolean collectGyro) {
        this.collectGyro = collectGyro;
    }

    public boolean isCollectEcg() {
        return collectEcg;
    }

    public void setCollectEcg(boolean collectEcg) {
        this.collectEcg = collectEcg;
    }

    public boolean isCollectLightParam() {
        return collectLightParam;
    }

    public void setCollectLightParam(boolean collectLightParam) {
        this.collectLightParam = collectLightParam;
    }

    public boolean isCollectHr() {
        return collectHr;
    }

    public void setCollectHr(boolean collectHr) {
        this.collectHr = collectHr;
    }

    public boolean isCollectSpo2() {
        return collectSpo2;
    }

    public void setCollectSpo2(boolean collectSpo2) {
        this.collectSpo2 = collectSpo2;
    }

    public boolean isCollectWear() {
        return collectWear;
    }

    public void setCollectWear(boolean collectWear) {
        this.collectWear = collectWear;
    }

    public boolean isCollectRRI() {
        return collectRRI;
    }

    public void setCollectRRI(boolean collectRRI) {
        this.collectRRI = collectRRI;
    }

    public boolean isCollectTemperature() {
        return collectTemperature;
    }

    public void setCollectTemperature(boolean collectTemperature) {
        this.collectTemperature = collectTemperature;
    }

    public boolean isCollectRespiration() {
        return collectRespiration;
    }

    public void setCollectRespiration(boolean collectRespiration) {
        this.collectRespiration = collectRespiration;
    }

    public boolean isCollectMicropumpOperation() {
        return collectMicropumpOperation;
    }

    public void setCollectMicropumpOperation(boolean collectMicropumpOperation) {
        this.collectMicropumpOperation = collectMicropumpOperation;
    }

    public boolean isCollectBloodPressure() {
        return collectBloodPressure;
    }

    public void setCollectBloodPressure(boolean collectBloodPressure) {
        this.collectBloodPressure = collectBloodPressure;
    }

    public boolean isCollectMag() {
        return collectMag;
    }

    public void setCollectMag(boolean collectMag) {
        this.collectMag = collectMag;
    }

    public boolean isCollectRunPosture() {
        return collectRunPosture;
    }

    public void setCollectRunPosture(boolean collectRunPosture) {
        this.collectRunPosture = collectRunPosture;
    }

    public boolean isCollectGaitPosture() {
        return collectGaitPosture;
    }

    public void setCollectGaitPosture(boolean collectGaitPosture) {
        this.collectGaitPosture = collectGaitPosture;
    }

    public boolean isCheckWearCollect() {
        return checkWearCollect;
    }

    public void setCheckWearCollect(boolean checkWearCollect) {
        this.checkWearCollect = checkWearCollect;
    }

    public boolean isStorageFile() {
        return storageFile;
    }

    public void setStorageFile(boolean storageFile) {
        this.storageFile = storageFile;
    }

    public boolean isParseData() {
        return parseData;
    }

    public void setParseData(boolean parseData) {
        this.parseData = parseData;
    }

    public int getRriInterval() {
        return rriInterval;
    }

    public void setRriInterval(int rriInterval) {
        this.rriInterval = rriInterval;
    }

    public long getRealtimeMesureTimeOut() {
        return realtimeMesureTimeOut;
    }

    public void setRealtimeMesureTimeOut(long realtimeMesureTimeOut) {
        this.realtimeMesureTimeOut = realtimeMesureTimeOut;
    }

    /**
     * Returns the stored object itself, so edits made to it after the get change this
     * configuration too.
     */
    public PPGPeriodConfig getPpgPeriodConfig() {
        return ppgPeriodConfig;
    }

    public void setPpgPeriodConfig(PPGPeriodConfig ppgPeriodConfig) {
        this.ppgPeriodConfig = ppgPeriodConfig;
    }

    public ACCPeriodConfig getAccPeriodConfig() {
        return accPeriodConfig;
    }

    public void setAccPeriodConfig(ACCPeriodConfig accPeriodConfig) {
        this.accPeriodConfig = accPeriodConfig;
    }

    public GYROPeriodConfig getGyroPeriodConfig() {
        return gyroPeriodConfig;
    }

    /**
     * Keeps the reference it is given, null included, so the caller and this object then share the
     * same GYROPeriodConfig.
     */
    public void setGyroPeriodConfig(GYROPeriodConfig gyroPeriodConfig) {
        this.gyroPeriodConfig = gyroPeriodConfig;
    }
}
