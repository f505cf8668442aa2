/*
 * Extends BaseSensor with the descriptive header of a sensor: format version, hardware version,
 * serial number, type, timestamp and sleeve colour. Being abstract, it leaves the Parcelable
 * methods to concrete subclasses. Fields start at -1, UNKNOWN colour and a null type, and keep
 * those values after the no-arg constructor until the setters run. The full constructor fills them
 * all after BaseSensor has stored uid, port and class.
 */
package info.telvavo.api.bioplux.objects.sensors.base;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcelable;

import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor;
import info.telvavo.api.bioplux.objects.SensorType;

public abstract class SensorProperties extends BaseSensor implements Parcelable {
    private int formatVersion = -1;
    private int hwVersion = -1;
    private SensorSleeveColor sensorSleeveColor = SensorSleeveColor.UNKNOWN;
    private info.telvavo.api.bioplux.objects.SensorType sensorType;
    private int serialNumber = -1;
    private long timestamp = -1;

    public SensorProperties() {
    }

    /**
     * Port comes last here but is handed to BaseSensor first; a null uid or sleeve colour throws
     * before any field of this class is set.
     */
    public SensorProperties(byte[] uid, int formatVersion2, info.telvavo.api.bioplux.enums.sensors.SensorClass sensorClass, int serialNumber2, int hwVersion2, info.telvavo.api.bioplux.objects.SensorType sensorType2, long timestamp2, info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor sensorSleeveColor2, int port) {
        super(uid, port, sensorClass);
        Intrinsics.checkParameterIsNotNull(sensorSleeveColor2, "sensorSleeveColor");
        Intrinsics.checkNotNull(uid);
        this.formatVersion = formatVersion2;
        this.serialNumber = serialNumber2;
        this.hwVersion = hwVersion2;
        this.sensorType = sensorType2;
        this.timestamp = timestamp2;
        this.sensorSleeveColor = sensorSleeveColor2;
    }

    public final int getFormatVersion() {
        return this.formatVersion;
    }

    public final int getHwVersion() {
        return this.hwVersion;
    }

    public final info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor getSensorSleeveColor() {
        return this.sensorSleeveColor;
    }

    public final info.telvavo.api.bioplux.objects.SensorType getSensorType() {
        return this.sensorType;
    }

    public final int getSerialNumber() {
        return this.serialNumber;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setFormatVersion(int i) {
        this.formatVersion = i;
    }

    public final void setHwVersion(int i) {
        this.hwVersion = i;
    }

    public final void setSensorSleeveColor(info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor sensorSleeveColor2) {
        // Sleeve colour is kept non-null by both this setter and the constructor, while sensorType
        // may be set to null.
        Intrinsics.checkParameterIsNotNull(sensorSleeveColor2, "<set-?>");
        this.sensorSleeveColor = sensorSleeveColor2;
    }

    public final void setSensorType(info.telvavo.api.bioplux.objects.SensorType sensorType2) {
        this.sensorType = sensorType2;
    }

    public final void setSerialNumber(int i) {
        this.serialNumber = i;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }
}
