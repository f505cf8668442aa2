/*
 * Holds a respiration sensor's high and low cut frequencies, voltage gain and variant together
 * with the shared SensorProperties fields, and implements Android's Parcelable contract for them.
 * The value constructor sets only the shared part; the three doubles start at 0.0 and the variant
 * at null until setRespSensorCharacteristics or the single setters fill them. writeToParcel writes
 * the three doubles, the variant ordinal and then the shared fields, and the Parcel constructor
 * behind CREATOR reads them in the same order, so adding or moving a field means editing both in
 * step.
 */
package info.telvavo.api.bioplux.objects.sensors;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.bioplux.enums.sensors.RespSensorVariant;
import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor;
import info.telvavo.api.bioplux.objects.SensorType;
import info.telvavo.api.bioplux.objects.sensors.base.SensorProperties;

import java.util.Arrays;

public final class RespSensor extends SensorProperties {

    /**
     * Android's Parcelable mechanism reads this public static field by name; the null argument
     * exists only to select the marker constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private double highCutFreq;
    private double lowCutFreq;
    private double voltageGain;
    /**
     * Nullable; encoded as its ordinal, with -1 standing for null.
     */
    private RespSensorVariant sensorVariant;

    /**
     * Leaves highCutFreq, lowCutFreq and voltageGain at 0.0 and sensorVariant at null.
     */
    public RespSensor(byte[] uid, int formatVersion, SensorClass sensorClass, int serialNumber, int hwVersion, SensorType sensorType, long timestamp, SensorSleeveColor sensorSleeveColor, int port) {
        super(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timestamp, sensorSleeveColor, port);
    }

    public final double getHighCutFreq() {
        return this.highCutFreq;
    }

    public final double getLowCutFreq() {
        return this.lowCutFreq;
    }

    public final RespSensorVariant getSensorVariant() {
        return this.sensorVariant;
    }

    public final double getVoltageGain() {
        return this.voltageGain;
    }

    public final void setHighCutFreq(double highCutFreq) {
        this.highCutFreq = highCutFreq;
    }

    public final void setLowCutFreq(double lowCutFreq) {
        this.lowCutFreq = lowCutFreq;
    }

    /**
     * Assigns all four respiration characteristics together; nothing checks that highCutFreq is
     * above lowCutFreq or that the variant is non-null.
     */
    public final void setRespSensorCharacteristics(double highCutFreq, double lowCutFreq, double voltageGain, RespSensorVariant sensorVariant) {
        this.highCutFreq = highCutFreq;
        this.lowCutFreq = lowCutFreq;
        this.voltageGain = voltageGain;
        this.sensorVariant = sensorVariant;
    }

    public final void setSensorVariant(RespSensorVariant sensorVariant) {
        this.sensorVariant = sensorVariant;
    }

    public final void setVoltageGain(double voltageGain) {
        this.voltageGain = voltageGain;
    }

    @Override
    public String toString() {
        // String.valueOf prints a null class or variant as "null".
        String sensorClass = String.valueOf(getSensorClass());
        double highCutFreq = this.highCutFreq;
        double lowCutFreq = this.lowCutFreq;
        double voltageGain = this.voltageGain;
        String respSensorVariant = String.valueOf(this.sensorVariant);
        // Arrays.toString lists the uid bytes, e.g. two bytes 10 and 20 give "[10, 20]".
        String uid = Arrays.toString(getUid());
        Intrinsics.checkNotNullExpressionValue(uid, "toString(this)");
        int formatVersion = getFormatVersion();
        int serialNumber = getSerialNumber();
        int hwVersion = getHwVersion();
        SensorType sensorType = getSensorType();
        long timestamp = getTimestamp();
        SensorSleeveColor sensorSleeveColor = getSensorSleeveColor();
        int port = getPort();
        return "RespSensor{sensorClass=" + sensorClass + ", highCutFreq=" + highCutFreq + ", lowCutFreq=" + lowCutFreq + ", voltageGain=" + voltageGain + ", sensorVariant=" + respSensorVariant + ", uid=" + uid + ", formatVersion=" + formatVersion + ", serialNumber=" + serialNumber + ", hwVersion=" + hwVersion + ", sensorType=" + sensorType + ", timestamp=" + timestamp + ", sensorSleeveColor=" + sensorSleeveColor + ", port=" + port + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // Three doubles go first, in the order high, low, gain, which the Parcel constructor
        // repeats exactly.
        parcel.writeDouble(this.highCutFreq);
        parcel.writeDouble(this.lowCutFreq);
        parcel.writeDouble(this.voltageGain);
        RespSensorVariant respSensorVariant = this.sensorVariant;
        // A null variant is written as -1; otherwise its ordinal, e.g. the first constant becomes
        // 0.
        parcel.writeInt(respSensorVariant == null ? -1 : respSensorVariant.ordinal());
        parcel.writeInt(getFormatVersion());
        parcel.writeInt(getSensorClass() == null ? -1 : getSensorClass().ordinal());
        parcel.writeInt(getSerialNumber());
        parcel.writeInt(getHwVersion());
        parcel.writeParcelable(getSensorType(), flags);
        parcel.writeLong(getTimestamp());
        // This write has no -1 path, so a null sleeve color throws a NullPointerException.
        parcel.writeInt(getSensorSleeveColor().ordinal());
        parcel.writeByteArray(getUid());
        parcel.writeInt(getPort());
    }

    public static final class CREATOR implements Parcelable.Creator<RespSensor> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {
        }

        @Override
        public RespSensor createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Hands the Parcel to the constructor below, which must consume exactly what
            // writeToParcel produced.
            return new RespSensor(parcel);
        }

        @Override
        public RespSensor[] newArray(int size) {
            return new RespSensor[size];
        }
    }

    /**
     * The no-argument SensorProperties constructor runs implicitly before these reads; shared
     * fields are restored through the super setters.
     */
    public RespSensor(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");

        this.highCutFreq = parcel.readDouble();
        this.lowCutFreq = parcel.readDouble();
        this.voltageGain = parcel.readDouble();
        int readInt = parcel.readInt();
        // Reverses the ordinal encoding: -1 gives null, and an index past the last constant throws
        // ArrayIndexOutOfBoundsException.
        this.sensorVariant = readInt == -1 ? null : RespSensorVariant.values()[readInt];
        super.setFormatVersion(parcel.readInt());
        int readInt2 = parcel.readInt();
        super.setSensorClass(readInt2 == -1 ? null : SensorClass.values()[readInt2]);
        super.setSerialNumber(parcel.readInt());
        super.setHwVersion(parcel.readInt());
        // Uses SensorType's class loader so the Parcel can locate and build that Parcelable class.
        super.setSensorType(parcel.readParcelable(SensorType.class.getClassLoader()));
        super.setTimestamp(parcel.readLong());
        int readInt3 = parcel.readInt();
        // -1 maps to SensorSleeveColor.UNKNOWN instead of null.
        super.setSensorSleeveColor(readInt3 == -1 ? SensorSleeveColor.UNKNOWN : SensorSleeveColor.values()[readInt3]);
        byte[] createByteArray = parcel.createByteArray();
        // Rejects a null array from createByteArray with an exception, so uid is never set to
        // null.
        Intrinsics.checkNotNull(createByteArray);
        super.setUid(createByteArray);
        super.setPort(parcel.readInt());
    }
}
