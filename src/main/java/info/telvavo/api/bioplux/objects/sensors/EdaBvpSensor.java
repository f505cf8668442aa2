package info.telvavo.api.bioplux.objects.sensors;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor;
import info.telvavo.api.bioplux.objects.SensorType;
import info.telvavo.api.bioplux.objects.sensors.base.SensorProperties;

import java.util.Arrays;
import java.util.Objects;

/**
 * This class represents an EDA BVP sensor with its filter and gain characteristics.
 */
public class EdaBvpSensor extends SensorProperties {

    /**
     * The high cut off frequency of the EDA BVP sensor.
     */
    private double highCutFreq;

    /**
     * The low cut off frequency of the EDA BVP sensor.
     */
    private double lowCutFreq;

    /**
     * The current gain of the EDA BVP sensor.
     */
    private double currentGain;

    /**
     * The voltage offset of the EDA BVP sensor.
     */
    private double voltageOffset;

    /**
     * Creates a new {@link EdaBvpSensor} object.
     */
    public EdaBvpSensor(byte[] uid, int formatVersion, SensorClass sensorClass, int serialNumber, int hwVersion, SensorType sensorType,
                        long timestamp, SensorSleeveColor sensorSleeveColor, int port) {
        // The sleeve colour is checked for null before the base constructor runs, so writeToParcel
        // can take its ordinal without a check. A null colour throws NullPointerException here.
        super(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timestamp, Objects.requireNonNull(sensorSleeveColor), port);
    }

    /**
     * Gets the current gain of the EDA BVP sensor.
     *
     * @return The current gain.
     */
    public final double getCurrentGain() {
        return currentGain;
    }

    /**
     * Gets the high cut off frequency of the EDA BVP sensor.
     *
     * @return The high cut off frequency.
     */
    public final double getHighCutFreq() {
        return highCutFreq;
    }

    /**
     * Gets the low cut off frequency of the EDA BVP sensor.
     *
     * @return The low cut off frequency.
     */
    public final double getLowCutFreq() {
        return lowCutFreq;
    }

    /**
     * Gets the voltage offset of the EDA BVP sensor.
     *
     * @return The voltage offset.
     */
    public final double getVoltageOffset() {
        return voltageOffset;
    }

    /**
     * Sets the current gain of the EDA BVP sensor.
     *
     * @param currentGain The current gain.
     */
    public final void setCurrentGain(double currentGain) {
        this.currentGain = currentGain;
    }

    /**
     * Sets the characteristics of the EDA BVP sensor.
     *
     * @param highCutFreq   The high cut off frequency.
     * @param lowCutFreq    The low cut off frequency.
     * @param currentGain   The current gain.
     * @param voltageOffset The voltage offset.
     */
    public final void setEdaBvpSensorCharacteristics(double highCutFreq, double lowCutFreq, double currentGain, double voltageOffset) {
        this.highCutFreq = highCutFreq;
        this.lowCutFreq = lowCutFreq;
        this.currentGain = currentGain;
        this.voltageOffset = voltageOffset;
    }

    /**
     * Sets the high cut off frequency of the EDA BVP sensor.
     *
     * @param highCutFreq The high cut off frequency.
     */
    public final void setHighCutFreq(double highCutFreq) {
        this.highCutFreq = highCutFreq;
    }

    /**
     * Sets the low cut off frequency of the EDA BVP sensor.
     *
     * @param lowCutFreq The low cut off frequency.
     */
    public final void setLowCutFreq(double lowCutFreq) {
        this.lowCutFreq = lowCutFreq;
    }

    /**
     * Sets the voltage offset of the EDA BVP sensor.
     *
     * @param voltageOffset The voltage offset.
     */
    public final void setVoltageOffset(double voltageOffset) {
        this.voltageOffset = voltageOffset;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "EdaBvpSensor{" +
                "sensorClass=" + getSensorClass() +
                ", highCutFreq=" + highCutFreq +
                ", lowCutFreq=" + lowCutFreq +
                ", currentGain=" + currentGain +
                ", voltageOffset=" + voltageOffset +
                ", uid=" + Arrays.toString(getUid()) +
                ", formatVersion=" + getFormatVersion() +
                ", serialNumber=" + getSerialNumber() +
                ", hwVersion=" + getHwVersion() +
                ", sensorType=" + getSensorType() +
                ", timestamp=" + getTimestamp() +
                ", sensorSleeveColor=" + getSensorSleeveColor() +
                ", port=" + getPort() +
                '}';
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The Parcel constructor reads the same fields in
        // the same order, so adding, removing or moving a field means changing both places
        // together.
        dest.writeDouble(highCutFreq);
        dest.writeDouble(lowCutFreq);
        dest.writeDouble(currentGain);
        dest.writeDouble(voltageOffset);
        dest.writeInt(getFormatVersion());
        // A missing sensor class is written as -1 and read back as null. Other values are enum
        // ordinals, so reordering SensorClass constants changes which class parcelled data decodes
        // to.
        dest.writeInt(getSensorClass() == null ? -1 : getSensorClass().ordinal());
        dest.writeInt(getSerialNumber());
        dest.writeInt(getHwVersion());
        dest.writeParcelable(getSensorType(), flags);
        dest.writeLong(getTimestamp());
        // The sleeve colour is written without a -1 case. On the reading side a -1 still maps to
        // UNKNOWN.
        dest.writeInt(getSensorSleeveColor().ordinal());
        dest.writeByteArray(getUid());
        dest.writeInt(getPort());
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances, so the name
     * must stay.
     */
    public static final CREATOR CREATOR = new CREATOR();

    /**
     * Creates {@link EdaBvpSensor} instances from a {@link Parcel}.
     */
    public static final class CREATOR implements Parcelable.Creator<EdaBvpSensor> {
        private CREATOR() {}

        @Override
        public EdaBvpSensor createFromParcel(Parcel parcel) {
            return new EdaBvpSensor(parcel);
        }

        @Override
        public EdaBvpSensor[] newArray(int i) {
            // The returned slots start out null.
            return new EdaBvpSensor[i];
        }
    }

    /**
     * Creates a {@link EdaBvpSensor} from a {@link Parcel}.
     *
     * @param in The {@link Parcel} that holds the {@link EdaBvpSensor} data.
     */
    public EdaBvpSensor(Parcel in) {
        // These reads mirror writeToParcel step for step. One read out of place shifts every later
        // value.
        this.highCutFreq = in.readDouble();
        this.lowCutFreq = in.readDouble();
        this.currentGain = in.readDouble();
        this.voltageOffset = in.readDouble();

        setFormatVersion(in.readInt());
        final int ordinalSensorClass = in.readInt();
        // An ordinal outside SensorClass.values() throws ArrayIndexOutOfBoundsException.
        setSensorClass(ordinalSensorClass == -1 ? null : SensorClass.values()[ordinalSensorClass]);
        setSerialNumber(in.readInt());
        setHwVersion(in.readInt());
        setSensorType((SensorType) in.readParcelable(SensorType.class.getClassLoader()));
        setTimestamp(in.readLong());
        final int ordinalSleeveColor = in.readInt();
        // Unlike the sensor class, a -1 sleeve colour becomes UNKNOWN rather than null. This keeps
        // the colour non-null, as the other constructor requires.
        setSensorSleeveColor(ordinalSleeveColor == -1 ? SensorSleeveColor.UNKNOWN : SensorSleeveColor.values()[ordinalSleeveColor]);
        // createByteArray returns null when a null array was written. That case throws
        // NullPointerException here rather than storing a null uid.
        setUid(Objects.requireNonNull(in.createByteArray()));
        setPort(in.readInt());
    }
}
