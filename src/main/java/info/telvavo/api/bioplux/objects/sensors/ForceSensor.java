/*
 * Holds a force sensor's full-scale unit, full-scale value, raw values at zero and at full scale,
 * and a variant, on top of the common properties kept by SensorProperties, and moves all of it
 * through Android Parcels. The value constructor fills only the shared properties, so the force
 * fields stay at 0 or null until setForceSensorCharacteristics or the single setters run.
 * writeToParcel flattens the force fields first and the shared ones after, and the Parcel
 * constructor, reached through CREATOR, reads them back in that exact order, so both must change
 * together.
 */
package info.telvavo.api.bioplux.objects.sensors;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.bioplux.enums.sensors.ForceSensorUnit;
import info.telvavo.api.bioplux.enums.sensors.ForceSensorVariant;
import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor;
import info.telvavo.api.bioplux.objects.SensorType;
import info.telvavo.api.bioplux.objects.sensors.base.SensorProperties;

import java.util.Arrays;

public class ForceSensor extends SensorProperties {

    /**
     * Android finds this public static field by name to rebuild ForceSensor objects from a Parcel;
     * the null argument only picks the public marker constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    /**
     * Nullable; it travels through the parcel as its ordinal, or as -1 when null.
     */
    private ForceSensorUnit fullScaleUnit;
    private int fullScaleValue;
    /**
     * Stored exactly as given; nothing checks that it differs from valueAtFullScale or that the
     * two are ordered.
     */
    private int valueAtZero;
    private int valueAtFullScale;
    private ForceSensorVariant sensorVariant;

    /**
     * Sets only the shared properties; the force fields keep their defaults (0 for the ints, null
     * for both enums) until a setter is called.
     */
    public ForceSensor(byte[] uid, int formatVersion, SensorClass sensorClass, int serialNumber, int hwVersion, SensorType sensorType, long timestamp, SensorSleeveColor sensorSleeveColor, int port) {
        super(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timestamp, sensorSleeveColor, port);
    }

    public final ForceSensorUnit getFullScaleUnit() {
        return this.fullScaleUnit;
    }

    public final int getFullScaleValue() {
        return this.fullScaleValue;
    }

    public final ForceSensorVariant getSensorVariant() {
        return this.sensorVariant;
    }

    public final int getValueAtFullScale() {
        return this.valueAtFullScale;
    }

    public final int getValueAtZero() {
        return this.valueAtZero;
    }

    /**
     * Sets all five force characteristics in one call, with no range or null checks on any of
     * them.
     */
    public final void setForceSensorCharacteristics(ForceSensorUnit fullScaleUnit, int fullScaleValue, int valueAtZero, int valueAtFullScale, ForceSensorVariant sensorVariant) {
        this.fullScaleUnit = fullScaleUnit;
        this.fullScaleValue = fullScaleValue;
        this.valueAtZero = valueAtZero;
        this.valueAtFullScale = valueAtFullScale;
        this.sensorVariant = sensorVariant;
    }

    public final void setFullScaleUnit(ForceSensorUnit fullScaleUnit) {
        this.fullScaleUnit = fullScaleUnit;
    }

    public final void setFullScaleValue(int fullScaleValue) {
        this.fullScaleValue = fullScaleValue;
    }

    public final void setSensorVariant(ForceSensorVariant sensorVariant) {
        this.sensorVariant = sensorVariant;
    }

    public final void setValueAtFullScale(int valueAtFullScale) {
        this.valueAtFullScale = valueAtFullScale;
    }

    public final void setValueAtZero(int valueAtZero) {
        this.valueAtZero = valueAtZero;
    }

    @Override
    public String toString() {
        // String.valueOf turns a null class or enum into the text "null" instead of throwing.
        String sensorClass = String.valueOf(getSensorClass());
        String forceSensorUnit = String.valueOf(this.fullScaleUnit);
        int fullScaleValue = this.fullScaleValue;
        int valueAtZero = this.valueAtZero;
        int valueAtFullScale = this.valueAtFullScale;
        String forceSensorVariant = String.valueOf(this.sensorVariant);
        // Renders the uid bytes as a bracketed list, e.g. bytes 1, 2, 3 become "[1, 2, 3]".
        String uid = Arrays.toString(getUid());
        Intrinsics.checkNotNullExpressionValue(uid, "toString(this)");
        int formatVersion = getFormatVersion();
        int serialNumber = getSerialNumber();
        int hwVersion = getHwVersion();
        SensorType sensorType = getSensorType();
        long timestamp = getTimestamp();
        SensorSleeveColor sensorSleeveColor = getSensorSleeveColor();
        int port = getPort();
        return "ForceSensor{sensorClass=" + sensorClass + ", fullScaleUnit=" + forceSensorUnit + ", fullScaleValue=" + fullScaleValue + ", valueAtZero=" + valueAtZero + ", valueAtFullScale=" + valueAtFullScale + ", sensorVariant=" + forceSensorVariant + ", uid=" + uid + ", formatVersion=" + formatVersion + ", serialNumber=" + serialNumber + ", hwVersion=" + hwVersion + ", sensorType=" + sensorType + ", timestamp=" + timestamp + ", sensorSleeveColor=" + sensorSleeveColor + ", port=" + port + "}";
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Kotlin's intrinsic throws at once if the Parcel is null, naming the parameter dest.
        Intrinsics.checkNotNullParameter(parcel, "dest");
        ForceSensorUnit forceSensorUnit = this.fullScaleUnit;
        // Enums are written as ordinals with -1 for null; e.g. the third unit constant is written
        // as 2 and read back through values()[2], so reordering the enum's constants changes what
        // a stored parcel decodes to.
        parcel.writeInt(forceSensorUnit == null ? -1 : forceSensorUnit.ordinal());
        parcel.writeInt(this.fullScaleValue);
        parcel.writeInt(this.valueAtZero);
        parcel.writeInt(this.valueAtFullScale);
        ForceSensorVariant forceSensorVariant = this.sensorVariant;
        parcel.writeInt(forceSensorVariant == null ? -1 : forceSensorVariant.ordinal());
        // The shared SensorProperties fields follow in a fixed order that the Parcel constructor
        // mirrors one read per write.
        parcel.writeInt(getFormatVersion());
        parcel.writeInt(getSensorClass() == null ? -1 : getSensorClass().ordinal());
        parcel.writeInt(getSerialNumber());
        parcel.writeInt(getHwVersion());
        parcel.writeParcelable(getSensorType(), flags);
        parcel.writeLong(getTimestamp());
        // No -1 case is written here, so getSensorSleeveColor() must not return null, or ordinal()
        // throws a NullPointerException.
        parcel.writeInt(getSensorSleeveColor().ordinal());
        // writeByteArray records the length ahead of the bytes, which is how createByteArray on
        // the reading side knows how many to take.
        parcel.writeByteArray(getUid());
        parcel.writeInt(getPort());
    }

    public static final class CREATOR implements Parcelable.Creator<ForceSensor> {

        /**
         * Used by the CREATOR field initialiser; the marker argument is ignored and the private
         * constructor does the work.
         */
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {
        }

        @Override
        public ForceSensor createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ForceSensor(parcel);
        }

        @Override
        public ForceSensor[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires for
            // typed-array reads.
            return new ForceSensor[size];
        }
    }

    /**
     * No explicit super call, so the no-argument SensorProperties constructor runs first and the
     * shared fields are then filled through its setters.
     */
    public ForceSensor(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        int readInt = parcel.readInt();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException rather than
        // yielding null.
        this.fullScaleUnit = readInt == -1 ? null : ForceSensorUnit.values()[readInt];
        this.fullScaleValue = parcel.readInt();
        this.valueAtZero = parcel.readInt();
        this.valueAtFullScale = parcel.readInt();
        int readInt2 = parcel.readInt();
        this.sensorVariant = readInt2 == -1 ? null : ForceSensorVariant.values()[readInt2];
        setFormatVersion(parcel.readInt());
        int readInt3 = parcel.readInt();
        setSensorClass(readInt3 == -1 ? null : SensorClass.values()[readInt3]);
        setSerialNumber(parcel.readInt());
        setHwVersion(parcel.readInt());
        // SensorType's own class loader lets the Parcel find and create that nested Parcelable
        // type.
        setSensorType(parcel.readParcelable(SensorType.class.getClassLoader()));
        setTimestamp(parcel.readLong());
        int readInt4 = parcel.readInt();
        // A -1 becomes SensorSleeveColor.UNKNOWN rather than null, so this field never reads back
        // as null.
        setSensorSleeveColor(readInt4 == -1 ? SensorSleeveColor.UNKNOWN : SensorSleeveColor.values()[readInt4]);
        byte[] createByteArray = parcel.createByteArray();
        // createByteArray gives null when a null array was written; this check throws at once
        // instead of storing a null uid.
        Intrinsics.checkNotNull(createByteArray);

        setUid(createByteArray);
        setPort(parcel.readInt());
    }
}
