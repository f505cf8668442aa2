/*
 * Mutable bag of fields for one atrial result. It holds three heart-rate values as shorts, a long
 * time, int type and flag fields, float probabilities, a byte activity status and a group of
 * String fields. Each field has a getter and setter that store the value as given, with no parsing
 * or checks.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.atrial;

/**
 * AtrialResultInfo
 */
public class AtrialResultInfo {
    /**
     * The three heart-rate fields are shorts, so they hold -32768 to 32767, and int values must be
     * cast when set.
     */
    private short averagehr;
    private short highesthr;
    private short lowesthr;
    /**
     * A long with no unit or epoch fixed by this class.
     */
    private long time;
    private int type;
    /**
     * typeArr, heartRateArr, heartRateArrIdx, insideArr, outsideArr, ppgData, rriDataIdx,
     * sqiDataIdx and points are all Strings. This class never splits or parses them, and each is
     * null until set.
     */
    private String typeArr;
    private String heartRateArr;
    private String heartRateArrIdx;
    private String insideArr;
    private String outsideArr;
    private String ppgData;
    private String rriDataIdx;
    private String sqiDataIdx;
    private String points;
    /**
     * Float probabilities with no range check, so values outside 0 to 1 are stored unchanged.
     */
    private float predictProb;
    private int sportStatus;
    /**
     * isPremBeat, isArtActLabel and supportAF are ints rather than booleans, so any int is
     * accepted.
     */
    private int isPremBeat;
    private float premPredictProb;
    private int isArtActLabel;
    private int supportAF;
    /**
     * A byte, so values are limited to -128 to 127.
     */
    private byte activitystatus;

    public short getAveragehr() {
        return averagehr;
    }

    public void setAveragehr(short averagehr) {
        this.averagehr = averagehr;
    }

    public short getHighesthr() {
        return highesthr;
    }

    public void setHighesthr(short highesthr) {
        this.highesthr = highesthr;
    }

    public short getLowesthr() {
        return lowesthr;
    }

    public void setLowesthr(short lowesthr) {
        this.lowesthr = lowesthr;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeArr() {
        return typeArr;
    }

    public void setTypeArr(String typeArr) {
        this.typeArr = typeArr;
    }

    public String getHeartRateArr() {
        return heartRateArr;
    }

    public void setHeartRateArr(String heartRateArr) {
        this.heartRateArr = heartRateArr;
    }

    public String getHeartRateArrIdx() {
        return heartRateArrIdx;
    }

    public void setHeartRateArrIdx(String heartRateArrIdx) {
        this.heartRateArrIdx = heartRateArrIdx;
    }

    public String getInsideArr() {
        return insideArr;
    }

    public void setInsideArr(String insideArr) {
        this.insideArr = insideArr;
    }

    public String getOutsideArr() {
        return outsideArr;
    }

    public void setOutsideArr(String outsideArr) {
        this.outsideArr = outsideArr;
    }

    public String getPpgData() {
        return ppgData;
    }

    public void setPpgData(String ppgData) {
        this.ppgData = ppgData;
    }

    public String getRriDataIdx() {
        return rriDataIdx;
    }

    public void setRriDataIdx(String rriDataIdx) {
        this.rriDataIdx = rriDataIdx;
    }

    public String getSqiDataIdx() {
        return sqiDataIdx;
    }

    public void setSqiDataIdx(String sqiDataIdx) {
        this.sqiDataIdx = sqiDataIdx;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public float getPredictProb() {
        return predictProb;
    }

    public void setPredictProb(float predictProb) {
        this.predictProb = predictProb;
    }

    public int getSportStatus() {
        return sportStatus;
    }

    public void setSportStatus(int sportStatus) {
        this.sportStatus = sportStatus;
    }

    public int getIsPremBeat() {
        return isPremBeat;
    }

    public void setIsPremBeat(int isPremBeat) {
        this.isPremBeat = isPremBeat;
    }

    public float getPremPredictProb() {
        return premPredictProb;
    }

    public void setPremPredictProb(float premPredictProb) {
        this.premPredictProb = premPredictProb;
    }

    public int getIsArtActLabel() {
        return isArtActLabel;
    }

    public void setIsArtActLabel(int isArtActLabel) {
        this.isArtActLabel = isArtActLabel;
    }

    public int getSupportAF() {
        return supportAF;
    }

    public void setSupportAF(int supportAF) {
        this.supportAF = supportAF;
    }

    public byte getActivitystatus() {
        return activitystatus;
    }

    public void setActivitystatus(byte activitystatus) {
        this.activitystatus = activitystatus;
    }
}
