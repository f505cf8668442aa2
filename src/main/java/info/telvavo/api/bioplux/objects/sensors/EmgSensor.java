package info.telvavo.api.bioplux.objects.sensors;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.bioplux.enums.sensors.EmgSensorVariant;
import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor;
import info.telvavo.api.bioplux.objects.SensorType;
import info.telvavo.api.bioplux.objects.sensors.base.SensorProperties;

import java.util.Arrays;
import java.util.Objects;

/**
 * This class represents an EMG sensor with its filter, gain and measurement characteristics.
 */
public class EmgSensor extends SensorProperties {

    /**
     * The high cut off frequency of the EMG sensor.
     */
    private double highCutFreq;

    /**
     * The low cut off frequency of the EMG sensor.
     */
    private double lowCutFreq;

    /**
     * The voltage gain of the EMG sensor.
     */
    private int voltageGain;

    /**
     * The {@link EmgSensorVariant variant} of the EMG sensor.
     */
    private EmgSensorVariant sensorVariant;

    /**
     * The voltage gain of the EMG sensor at low cut off frequency.
     */
    private double voltageGainLowOutBand;

    /**
     * The voltage gain of the EMG sensor between low cut off frequency and lowest high pass pole frequency.
     */
    private double voltageGainHighPassPole;

    /**
     * The voltage gain of the EMG sensor between lowest high pass pole frequency and lowest low pass pole frequency.
     */
    private double voltageGainLowPassPole;

    /**
     * The voltage gain of the EMG sensor at high cut off frequency.
     */
    private double voltageGainHighOutBand;

    /**
     * The voltage gain of the EMG sensor between highest high pass pole frequency and lowest low pass pole frequency.
     */
    private double voltageGainPassBand;

    /**
     * The CMRR in the range between highest high pass pole frequency and lowest low pass pole frequency.
     */
    private double cmrrPassBand;

    /**
     * Creates a new {@link EmgSensor} object.
     */
    public EmgSensor(byte[] uid, int formatVersion, SensorClass sensorClass, int serialNumber, int hwVersion, SensorType sensorType,
                     long timestamp, SensorSleeveColor sensorSleeveColor, int port) {
        // A null sleeve colour is rejected before the base constructor runs. writeToParcel relies
        // on a non-null colour to take its ordinal.
        super(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timestamp, Objects.requireNonNull(sensorSleeveColor), port);
    }

    /**
     * Gets the CMRR in the range between the highest high pass pole frequency and the lowest low pass pole frequency of the EMG sensor.
     *
     * @return The CMRR.
     */
    public final double getCmrrPassBand() {
        return cmrrPassBand;
    }

    /**
     * Gets the high cut off frequency of the EMG sensor.
     *
     * @return The high cut off frequency.
     */
    public final double getHighCutFreq() {
        return highCutFreq;
    }

    /**
     * Gets the low cut off frequency of the EMG sensor.
     *
     * @return The low cut off frequency.
     */
    public final double getLowCutFreq() {
        return lowCutFreq;
    }

    /**
     * Gets the {@link EmgSensorVariant variant} of the EMG sensor.
     *
     * @return The {@link EmgSensorVariant}.
     */
    public final EmgSensorVariant getSensorVariant() {
        return sensorVariant;
    }

    /**
     * Gets the voltage gain of the EMG sensor.
     *
     * @return The voltage gain.
     */
    public final int getVoltageGain() {
        return voltageGain;
    }

    /**
     * Gets the voltage gain of the EMG sensor at the high cut off frequency.
     *
     * @return The voltage gain.
     */
    public final double getVoltageGainHighOutBand() {
        return voltageGainHighOutBand;
    }

    /**
     * Gets the voltage gain of the EMG sensor between the low cut off frequency and the lowest high pass pole frequency.
     *
     * @return The voltage gain.
     */
    public final double getVoltageGainHighPassPole() {
        return voltageGainHighPassPole;
    }

    /**
     * Gets the voltage gain of the EMG sensor at the low cut off frequency.
     *
     * @return The voltage gain.
     */
    public final double getVoltageGainLowOutBand() {
        return voltageGainLowOutBand;
    }

    /**
     * Gets the voltage gain of the EMG sensor between the lowest high pass pole frequency and the lowest low pass pole frequency.
     *
     * @return The voltage gain.
     */
    public final double getVoltageGainLowPassPole() {
        return voltageGainLowPassPole;
    }

    /**
     * Gets the voltage gain of the EMG sensor between the highest high pass pole frequency and the lowest low pass pole frequency.
     *
     * @return The voltage gain.
     */
    public final double getVoltageGainPassBand() {
        return voltageGainPassBand;
    }

    /**
     * Sets the CMRR in the range between the highest high pass pole frequency and lowest low pass pole frequency of the EMG sensor.
     *
     * @param cmrrPassBand CMRR in the pass band.
     */
    public final void setCmrrPassBand(double cmrrPassBand) {
        this.cmrrPassBand = cmrrPassBand;
    }

    /**
     * Sets the characteristics of the EMG sensor.
     *
     * @param highCutFreq   The high cut off frequency.
     * @param lowCutFreq    The low cut off frequency.
     * @param voltageGain   The voltage gain.
     * @param sensorVariant The {@link EmgSensorVariant variant}.
     */
    public final void setEmgSensorCharacteristics(double highCutFreq, double lowCutFreq, int voltageGain, EmgSensorVariant sensorVariant) {
        // This sets only the filter characteristics and the variant. The measurement gains and
        // CMRR are left unchanged and are set through setEmgSensorMeasurementData or their own
        // setters.
        this.highCutFreq = highCutFreq;
        this.lowCutFreq = lowCutFreq;
        this.voltageGain = voltageGain;
        // The variant may be null. writeToParcel encodes null as -1 and the Parcel constructor
        // turns -1 back into null.
        this.sensorVariant = sensorVariant;
    }

    /**
     * Sets the measurement data of the EMG sensor.
     *
     * @param voltageGainLowOutBand       The voltage gain of the EMG sensor at low cut off frequency.
     * @param voltageGainHighPassPole     The voltage gain of the EMG sensor between low cut off frequency and lowest high pass pole frequency.
     * @param voltageGainLowPassPole      The voltage gain of the EMG sensor between lowest high pass pole frequency and lowest low pass pole frequency.
     * @param voltageGainHighOutBand      The voltage gain of the EMG sensor at high cut off frequency.
     * @param voltageGainPassBand         The voltage gain of the EMG sensor between highest high pass pole frequency and lowest low pass pole frequency.
     * @param cmrrPassBand                The CMRR in the range between the highest high pass pole frequency and the lowest low pass pole frequency.
     */
    public final void setEmgSensorMeasurementData(double voltageGainLowOutBand, double voltageGainHighPassPole,
                                           double voltageGainLowPassPole, double voltageGainHighOutBand, double voltageGainPassBand, double cmrrPassBand) {
        // All six measurement values are overwritten together. Until they are set they hold 0.0,
        // and that value is parcelled the same as a measured one.
        this.voltageGainLowOutBand = voltageGainLowOutBand;
        this.voltageGainHighPassPole = voltageGainHighPassPole;
        this.voltageGainLowPassPole = voltageGainLowPassPole;
        this.voltageGainHighOutBand = voltageGainHighOutBand;
        this.voltageGainPassBand = voltageGainPassBand;
        this.cmrrPassBand = cmrrPassBand;
    }

    /**
     * Sets the high cut off frequency of the EMG sensor.
     *
     * @param highCutFreq The high cut off frequency.
     */
    public final void setHighCutFreq(double highCutFreq) {
        this.highCutFreq = highCutFreq;
    }

    /**
     * Sets the low cut off frequency of the EMG sensor.
     *
     * @param lowCutFreq The low cut off frequency.
     */
    public final void setLowCutFreq(double lowCutFreq) {
        this.lowCutFreq = lowCutFreq;
    }

    /**
     * Sets the {@link EmgSensorVariant variant} of the EMG sensor.
     *
     * @param sensorVariant The {@link EmgSensorVariant}.
     */
    public final void setSensorVariant(EmgSensorVariant sensorVariant) {
        this.sensorVariant = sensorVariant;
    }

    /**
     * Sets the voltage gain of the EMG sensor.
     *
     * @param voltageGain The voltage gain.
     */
    public final void setVoltageGain(int voltageGain) {
        this.voltageGain = voltageGain;
    }

    /**
     * Sets the voltage gain of the EMG sensor at high cut off frequency.
     *
     * @param voltageGainHighOutBand The voltage gain.
     */
    public final void setVoltageGainHighOutBand(double voltageGainHighOutBand) {
        this.voltageGainHighOutBand = voltageGainHighOutBand;
    }

    /**
     * Sets the voltage gain of the EMG sensor between low cut off frequency and lowest high pass pole frequency.
     *
     * @param voltageGainHighPassPole The voltage gain.
     */
    public final void setVoltageGainHighPassPole(double voltageGainHighPassPole) {
        this.voltageGainHighPassPole = voltageGainHighPassPole;
    }

    /**
     * Sets the voltage gain of the EMG sensor at low cut off frequency.
     *
     * @param voltageGainLowOutBand The voltage gain.
     */
    public final void setVoltageGainLowOutBand(double voltageGainLowOutBand) {
        this.voltageGainLowOutBand = voltageGainLowOutBand;
    }

    /**
     * Sets the voltage gain of the EMG sensor between lowest high pass pole frequency and lowest low pass pole frequency.
     *
     * @param voltageGainLowPassPole The voltage gain.
     */
    public final void setVoltageGainLowPassPole(double voltageGainLowPassPole) {
        this.voltageGainLowPassPole = voltageGainLowPassPole;
    }

    /**
     * Sets the voltage gain of the EMG sensor between highest high pass pole frequency and lowest low pass pole frequency.
     *
     * @param voltageGainPassBand The voltage gain.
     */
    public final void setVoltageGainPassBand(double voltageGainPassBand) {
        this.voltageGainPassBand = voltageGainPassBand;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "EmgSensor{" +
                "sensorClass=" + getSensorClass() +
                ", highCutFreq=" + highCutFreq +
                ", lowCutFreq=" + lowCutFreq +
                ", voltageGain=" + voltageGain +
                ", sensorVariant=" + sensorVariant +
                ", voltageGainLowOutBand=" + voltageGainLowOutBand +
                ", voltageGainHighPassPole=" + voltageGainHighPassPole +
                ", voltageGainLowPassPole=" + voltageGainLowPassPole +
                ", voltageGainHighOutBand=" + voltageGainHighOutBand +
                ", voltageGainPassBand=" + voltageGainPassBand +
                ", cmrrPassBand=" + cmrrPassBand +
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
        // This is the parcel layout: the characteristics, the variant, the six measurement values,
        // then the base properties. The Parcel constructor reads the same sequence, so any change
        // to the fields must be made in both places. voltageGain is an int while the other gains
        // are doubles, and the read and write calls must agree on each type.
        dest.writeDouble(highCutFreq);
        dest.writeDouble(lowCutFreq);
        dest.writeInt(voltageGain);
        // A null variant becomes -1. Otherwise the ordinal is written, so reordering
        // EmgSensorVariant constants changes which variant parcelled data decodes to.
        dest.writeInt(sensorVariant == null ? -1 : sensorVariant.ordinal());
        dest.writeDouble(voltageGainLowOutBand);
        dest.writeDouble(voltageGainHighPassPole);
        dest.writeDouble(voltageGainLowPassPole);
        dest.writeDouble(voltageGainHighOutBand);
        dest.writeDouble(voltageGainPassBand);
        dest.writeDouble(cmrrPassBand);
        dest.writeInt(getFormatVersion());
        // A null sensor class is written as -1, using the same convention as the variant.
        dest.writeInt(getSensorClass() == null ? -1 : getSensorClass().ordinal());
        dest.writeInt(getSerialNumber());
        dest.writeInt(getHwVersion());
        dest.writeParcelable(getSensorType(), flags);
        dest.writeLong(getTimestamp());
        // The sleeve colour has no -1 case here. The reader still maps -1 to UNKNOWN.
        dest.writeInt(getSensorSleeveColor().ordinal());
        dest.writeByteArray(getUid());
        dest.writeInt(getPort());
    }

    /**
     * Android locates this public static field by its name, CREATOR, to rebuild EmgSensor objects.
     */
    public static final CREATOR CREATOR = new CREATOR();

    /**
     * Creates {@link EmgSensor} instances from a {@link Parcel}.
     */
    public static final class CREATOR implements Parcelable.Creator<EmgSensor> {
        private CREATOR() {}

        @Override
        public EmgSensor createFromParcel(Parcel parcel) {
            return new EmgSensor(parcel);
        }

        @Override
        public EmgSensor[] newArray(int i) {
            // The slots of the returned array start out null.
            return new EmgSensor[i];
        }
    }

    /**
     * Creates a {@link EmgSensor} from a {@link Parcel}.
     *
     * @param in The {@link Parcel} that holds the {@link EmgSensor} data.
     */
    public EmgSensor(Parcel in) {
        // Every read here mirrors a write in writeToParcel, in the same order. A single extra or
        // missing read shifts all later values.
        this.highCutFreq = in.readDouble();
        this.lowCutFreq = in.readDouble();
        this.voltageGain = in.readInt();
        final int ordinalSensorVariant = in.readInt();
        // An ordinal outside EmgSensorVariant.values() throws ArrayIndexOutOfBoundsException.
        this.sensorVariant = ordinalSensorVariant == -1 ? null : EmgSensorVariant.values()[ordinalSensorVariant];
        this.voltageGainLowOutBand = in.readDouble();
        this.voltageGainHighPassPole = in.readDouble();
        this.voltageGainLowPassPole = in.readDouble();
        this.voltageGainHighOutBand = in.readDouble();
        this.voltageGainPassBand = in.readDouble();
        this.cmrrPassBand = in.readDouble();

        setFormatVersion(in.readInt());
        final int ordinalSensorClass = in.readInt();
        // The condition is written the other way round from the variant's, but the mapping is the
        // same: -1 gives null, anything else indexes SensorClass.values().
        setSensorClass(ordinalSensorClass != -1 ? SensorClass.values()[ordinalSensorClass] : null);
        setSerialNumber(in.readInt());
        setHwVersion(in.readInt());
        setSensorType((SensorType) in.readParcelable(SensorType.class.getClassLoader()));
        setTimestamp(in.readLong());
        final int ordinalSleeveColor = in.readInt();
        // Here -1 becomes UNKNOWN rather than null, so the sleeve colour is never null after
        // unparcelling.
        setSensorSleeveColor(ordinalSleeveColor == -1 ? SensorSleeveColor.UNKNOWN : SensorSleeveColor.values()[ordinalSleeveColor]);
        // createByteArray yields null for a uid parcelled as null. requireNonNull turns that into
        // a NullPointerException.
        setUid(Objects.requireNonNull(in.createByteArray()));
        setPort(in.readInt());
    }
}
