/*
 * Holds the port, sensor class and uid shared by every sensor object, with plain accessors. The
 * no-arg constructor leaves uid unset, and getUid then throws until setUid supplies a non-null
 * array. The three-argument constructor sets all fields at once and rejects a null uid.
 */
package info.telvavo.api.bioplux.objects.sensors.base;

import kotlin.jvm.internal.Intrinsics;

import info.telvavo.api.bioplux.enums.sensors.SensorClass;

public abstract class BaseSensor {
    private int port;
    private info.telvavo.api.bioplux.enums.sensors.SensorClass sensorClass;
    /**
     * Protected, so subclasses that read it directly bypass the unset check in getUid.
     */
    protected byte[] uid;

    public BaseSensor() {
    }

    public BaseSensor(byte[] uid2, int port2, info.telvavo.api.bioplux.enums.sensors.SensorClass sensorClass2) {
        Intrinsics.checkParameterIsNotNull(uid2, "uid");
        setUid(uid2);
        this.port = port2;
        this.sensorClass = sensorClass2;
    }

    public final int getPort() {
        return this.port;
    }

    public final info.telvavo.api.bioplux.enums.sensors.SensorClass getSensorClass() {
        return this.sensorClass;
    }

    public final byte[] getUid() {
        byte[] bArr = this.uid;
        if (bArr != null) {
            return bArr;
        }
        Intrinsics.throwUninitializedProperty("uid");
        throw null;
    }

    public final void setPort(int i) {
        this.port = i;
    }

    public final void setSensorClass(info.telvavo.api.bioplux.enums.sensors.SensorClass sensorClass2) {
        this.sensorClass = sensorClass2;
    }

    public final void setUid(byte[] bArr) {
        Intrinsics.checkParameterIsNotNull(bArr, "<set-?>");
        this.uid = bArr;
    }
}
