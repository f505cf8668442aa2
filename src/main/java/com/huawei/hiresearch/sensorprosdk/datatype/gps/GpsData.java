/*
 * Holds one timestamped position: latitude and longitude as doubles and altitude as an int, so
 * callers must convert altitude to a whole number. Values are not range-checked, so a latitude
 * outside -90..90 is stored as given. Unset fields read 0.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.gps;

/**
 * GpsData
 */
public class GpsData {
    private long timeStamp;
    private double latitude;
    private double longitude;
    private int altitude;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }
}
