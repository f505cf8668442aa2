/*
 * Holds a pulse-oximetry sensor's red and infrared wavelengths, default red and IR currents and a
 * variant, added to the common SensorProperties fields, and makes the object an Android
 * Parcelable. The value constructor covers only the shared fields; the four ints start at 0 and
 * the variant at null until setSpO2SensorCharacteristics or the single setters assign them.
 * writeToParcel writes these SpO2 values, the variant ordinal and then the shared data, and the
 * Parcel constructor reached through CREATOR reads back that same sequence one value at a time.
 */
package info.telvavo.api.bioplux.objects.sensors;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor;
import info.telvavo.api.bioplux.enums.sensors.SpO2SensorVariant;
import info.telvavo.api.bioplux.objects.SensorType;
import info.telvavo.api.bioplux.objects.sensors.base.SensorProperties;

import java.util.Arrays;

public final class SpO2Sensor extends SensorProperties {

    /**
     * Android locates this field by the name CREATOR to rebuild SpO2Sensor objects; passing null
     * just picks the public marker constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private int redWavelength;
    private int irWavelength;
    /**
     * The red and IR currents are plain ints stored as given; nothing bounds them or ties them to
     * the wavelengths.
     */
    private int defaultRedCurrent;
    private int defaultIRCurrent;
    /**
     * Nullable; crosses the parcel as an ordinal, or -1 for null.
     */
    private SpO2SensorVariant sensorVariant;

    /**
     * Fills the shared properties only; the wavelengths and currents stay 0 and the variant null.
     */
    public SpO2Sensor(byte[] uid, int formatVersion, SensorClass sensorClass, int serialNumber, int hwVersion, SensorType sensorType, long timestamp, SensorSleeveColor sensorSleeveColor, int port) {
        super(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timestamp, sensorSleeveColor, port);
    }

    public final int getDefaultIRCurrent() {
        return this.defaultIRCurrent;
    }

    public final int getDefaultRedCurrent() {
        return this.defaultRedCurrent;
    }

    public final int getIrWavelength() {
        return this.irWavelength;
    }

    public final int getRedWavelength() {
        return this.redWavelength;
    }

    public final SpO2SensorVariant getSensorVariant() {
        return this.sensorVariant;
    }

    public final void setDefaultIRCurrent(int defaultIRCurrent) {
        this.defaultIRCurrent = defaultIRCurrent;
    }

    public final void setDefaultRedCurrent(int defaultRedCurrent) {
        this.defaultRedCurrent = defaultRedCurrent;
    }

    public final void setIrWavelength(int irWavelength) {
        this.irWavelength = irWavelength;
    }

    public final void setRedWavelength(int redWavelength) {
        this.redWavelength = redWavelength;
    }

    /**
     * Sets all five SpO2 characteristics at once, with no validation of ranges or of a null
     * variant.
     */
    public final void setSpO2SensorCharacteristics(int redWavelength, int irWavelength, int defaultRedCurrent, int defaultIRCurrent, SpO2SensorVariant sensorVariant) {
        this.redWavelength = redWavelength;
        this.irWavelength = irWavelength;
        this.defaultRedCurrent = defaultRedCurrent;
        this.defaultIRCurrent = defaultIRCurrent;
        this.sensorVariant = sensorVariant;
    }

    @Override
    public String toString() {
        String sensorClass = String.valueOf(getSensorClass());
        int redWavelength = this.redWavelength;
        int irWavelength = this.irWavelength;
        int defaultRedCurrent = this.defaultRedCurrent;
        int defaultIRCurrent = this.defaultIRCurrent;
        // A null variant prints as "null" through String.valueOf.
        String spO2SensorVariant = String.valueOf(this.sensorVariant);
        // The uid is rendered as a bracketed byte list, e.g. "[1, 2]".
        String uid = Arrays.toString(getUid());
        Intrinsics.checkNotNullExpressionValue(uid, "toString(this)");
        int formatVersion = getFormatVersion();
        int serialNumber = getSerialNumber();
        int hwVersion = getHwVersion();
        SensorType sensorType = getSensorType();
        long timestamp = getTimestamp();
        SensorSleeveColor sensorSleeveColor = getSensorSleeveColor();
        int port = getPort();
        return "SpO2Sensor{sensorClass=" + sensorClass + ", redWavelength=" + redWavelength + ", irWavelength=" + irWavelength + ", defaultRedCurrent=" + defaultRedCurrent + ", defaultIRCurrent=" + defaultIRCurrent + ", sensorVariant=" + spO2SensorVariant + ", uid=" + uid + ", formatVersion=" + formatVersion + ", serialNumber=" + serialNumber + ", hwVersion=" + hwVersion + ", sensorType=" + sensorType + ", timestamp=" + timestamp + ", sensorSleeveColor=" + sensorSleeveColor + ", port=" + port + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // The four ints are written in the order red wavelength, IR wavelength, red current, IR
        // current, which the reader repeats exactly.
        parcel.writeInt(this.redWavelength);
        parcel.writeInt(this.irWavelength);
        parcel.writeInt(this.defaultRedCurrent);
        parcel.writeInt(this.defaultIRCurrent);
        SpO2SensorVariant spO2SensorVariant = this.sensorVariant;
        // Ordinal encoding with -1 for null; e.g. the second variant constant is written as 1 and
        // restored with values()[1].
        parcel.writeInt(spO2SensorVariant == null ? -1 : spO2SensorVariant.ordinal());
        parcel.writeInt(getFormatVersion());
        parcel.writeInt(getSensorClass() == null ? -1 : getSensorClass().ordinal());
        parcel.writeInt(getSerialNumber());
        parcel.writeInt(getHwVersion());
        parcel.writeParcelable(getSensorType(), flags);
        parcel.writeLong(getTimestamp());
        // No null guard on this write, so getSensorSleeveColor() has to return a value or
        // ordinal() throws.
        parcel.writeInt(getSensorSleeveColor().ordinal());
        // The byte array is written with its length first, and createByteArray relies on that
        // length when reading.
        parcel.writeByteArray(getUid());
        parcel.writeInt(getPort());
    }

    public static final class CREATOR implements Parcelable.Creator<SpO2Sensor> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {
        }

        @Override
        public SpO2Sensor createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Delegates to the Parcel constructor, whose reads must line up one-for-one with
            // writeToParcel's writes.
            return new SpO2Sensor(parcel);
        }

        @Override
        public SpO2Sensor[] newArray(int size) {
            return new SpO2Sensor[size];
        }
    }

    /**
     * The no-argument superclass constructor runs implicitly, and the shared fields are restored
     * through the super setters after the SpO2 values.
     */
    public SpO2Sensor(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");

        this.redWavelength = parcel.readInt();
        this.irWavelength = parcel.readInt();
        this.defaultRedCurrent = parcel.readInt();
        this.defaultIRCurrent = parcel.readInt();
        int readInt = parcel.readInt();
        // -1 yields null; any other value indexes values(), and an out-of-range one throws
        // ArrayIndexOutOfBoundsException.
        this.sensorVariant = readInt == -1 ? null : SpO2SensorVariant.values()[readInt];
        super.setFormatVersion(parcel.readInt());
        int readInt2 = parcel.readInt();
        // Same encoding for the sensor class: -1 restores null.
        super.setSensorClass(readInt2 == -1 ? null : SensorClass.values()[readInt2]);
        super.setSerialNumber(parcel.readInt());
        super.setHwVersion(parcel.readInt());
        // Passing SensorType's class loader lets the Parcel instantiate that Parcelable type.
        super.setSensorType(parcel.readParcelable(SensorType.class.getClassLoader()));
        super.setTimestamp(parcel.readLong());
        int readInt3 = parcel.readInt();
        // -1 is read as SensorSleeveColor.UNKNOWN, so this field comes back non-null.
        super.setSensorSleeveColor(readInt3 == -1 ? SensorSleeveColor.UNKNOWN : SensorSleeveColor.values()[readInt3]);
        byte[] createByteArray = parcel.createByteArray();
        // An exception here stops a null array from becoming the uid.
        Intrinsics.checkNotNull(createByteArray);
        super.setUid(createByteArray);
        super.setPort(parcel.readInt());
    }
}
