/*
 * Wraps a sensor of class UNKNOWN that carries only the uid and port held by BaseSensor, and lets
 * it cross Android Parcel boundaries. writeToParcel writes the class ordinal (or -1 for null),
 * then the uid bytes, then the port. The Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order, so the two must change together.
 * toString prints the same three fields.
 */
package info.telvavo.api.bioplux.objects.sensors;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.objects.sensors.base.BaseSensor;

import java.util.Arrays;

public class UnknownSensor extends BaseSensor implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    public UnknownSensor(byte[] uid, int port) {
        super(uid, port, SensorClass.UNKNOWN);
        Intrinsics.checkNotNull(uid);
    }

    public UnknownSensor(Parcel in) {
        Intrinsics.checkParameterIsNotNull(in, "in");
        int enumOrdinal = in.readInt();
        // The class travels as an ordinal int, so writer and reader rely on the same SensorClass
        // declaration order; -1 maps back to null.
        setSensorClass(enumOrdinal == -1 ? null : info.telvavo.api.bioplux.enums.sensors.SensorClass.values()[enumOrdinal]);
        byte[] uid2 = in.createByteArray();
        // Throws if the parcel held a null array where the uid should be.
        Intrinsics.checkNotNull(uid2);
        setUid(uid2);
        setPort(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(getSensorClass() == null ? -1 : getSensorClass().ordinal());
        parcel.writeByteArray(getUid());
        parcel.writeInt(getPort());
    }

    @Override
    public String toString() {
        String sensorClass = String.valueOf(getSensorClass());
        String byteArray = Arrays.toString(getUid());
        Intrinsics.checkExpressionValueIsNotNull(byteArray, "toString(this)");
        return "UnknownSensor{sensorClass=" + sensorClass + ", uid=" + byteArray + ", port=" + getPort() + "}";
    }

    public static final class CREATOR implements Parcelable.Creator<UnknownSensor> {
        private CREATOR() {
        }

        public /* synthetic */ CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public UnknownSensor createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new UnknownSensor(parcel);
        }

        @Override
        public UnknownSensor[] newArray(int size) {
            return new UnknownSensor[size];
        }
    }
}
