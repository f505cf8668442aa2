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
 * This class represents an EEG GONI RESP sensor with its filter and gain characteristics.
 */
public class EegGoniRespSensor extends SensorProperties {

    /**
     * The high cut off frequency of the EEG GONI RESP sensor.
     */
    private double highCutFreq;

    /**
     * The low cut off frequency of the EEG GONI RESP sensor.
     */
    private double lowCutFreq;

    /**
     * The voltage gain of the EEG GONI RESP sensor.
     */
    private int voltageGain;

    /**
     * Creates a new {@link EegGoniRespSensor} object.
     */
    public EegGoniRespSensor(byte[] uid, int formatVersion, SensorClass sensorClass, int serialNumber, int hwVersion, SensorType sensorType,
                             long timestamp, SensorSleeveColor sensorSleeveColor, int port) {
        // A null sleeve colour fails here with NullPointerException. Objects built this way
        // therefore always have a colour for writeToParcel to take an ordinal from.
        super(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timestamp, Objects.requireNonNull(sensorSleeveColor), port);
    }

    /**
     * Gets the high cut off frequency of the EEG GONI RESP sensor.
     *
     * @return The high cut off frequency.
     */
    public final double getHighCutFreq() {
        return highCutFreq;
    }

    /**
     * Gets the low cut off frequency of the EEG GONI RESP sensor.
     *
     * @return The low cut off frequency.
     */
    public final double getLowCutFreq() {
        return lowCutFreq;
    }

    /**
     * Gets the voltage gain of the EEG GONI RESP sensor.
     *
     * @return The voltage gain.
     */
    public final int getVoltageGain() {
        return voltageGain;
    }

    /**
     * Sets the characteristics of the EEG GONI RESP sensor.
     *
     * @param highCutFreq  The high cut off frequency.
     * @param lowCutFreq   The low cut off frequency.
     * @param voltageGain  The voltage gain.
     */
    public final void setEegGoniRespSensorCharacteristics(double highCutFreq, double lowCutFreq, int voltageGain) {
        // All three characteristics are replaced at once. Until a setter runs they keep their
        // defaults of 0.0 and 0, and those defaults are parcelled like any other value.
        this.highCutFreq = highCutFreq;
        this.lowCutFreq = lowCutFreq;
        this.voltageGain = voltageGain;
    }

    /**
     * Sets the high cut off frequency of the EEG GONI RESP sensor.
     *
     * @param highCutFreq The high cut off frequency.
     */
    public final void setHighCutFreq(double highCutFreq) {
        this.highCutFreq = highCutFreq;
    }

    /**
     * Sets the low cut off frequency of the EEG GONI RESP sensor.
     *
     * @param lowCutFreq The low cut off frequency.
     */
    public final void setLowCutFreq(double lowCutFreq) {
        this.lowCutFreq = lowCutFreq;
    }

    /**
     * Sets the voltage gain of the EEG GONI RESP sensor.
     *
     * @param voltageGain The voltage gain.
     */
    public final void setVoltageGain(int voltageGain) {
        this.voltageGain = voltageGain;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "EegGoniRespSensor{" +
                "sensorClass=" + getSensorClass() +
                ", highCutFreq=" + highCutFreq +
                ", lowCutFreq=" + lowCutFreq +
                ", voltageGain=" + voltageGain +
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
        // The parcel layout is this sequence: the filter characteristics, then the base
        // properties. The Parcel constructor reads in exactly this order. voltageGain is an int,
        // so changing its type means changing both writeInt and readInt.
        dest.writeDouble(highCutFreq);
        dest.writeDouble(lowCutFreq);
        dest.writeInt(voltageGain);
        dest.writeInt(getFormatVersion());
        // -1 stands for a null sensor class. Any other value is an ordinal, tied to the
        // declaration order of SensorClass.
        dest.writeInt(getSensorClass() == null ? -1 : getSensorClass().ordinal());
        dest.writeInt(getSerialNumber());
        dest.writeInt(getHwVersion());
        dest.writeParcelable(getSensorType(), flags);
        dest.writeLong(getTimestamp());
        dest.writeInt(getSensorSleeveColor().ordinal());
        dest.writeByteArray(getUid());
        dest.writeInt(getPort());
    }

    /**
     * The framework looks up this public static field by the name CREATOR.
     */
    public static final CREATOR CREATOR = new CREATOR();

    /**
     * Creates {@link EegGoniRespSensor} instances from a {@link Parcel}.
     */
    public static final class CREATOR implements Parcelable.Creator<EegGoniRespSensor> {
        private CREATOR() {}

        @Override
        public EegGoniRespSensor createFromParcel(Parcel parcel) {
            return new EegGoniRespSensor(parcel);
        }

        @Override
        public EegGoniRespSensor[] newArray(int i) {
            return new EegGoniRespSensor[i];
        }
    }

    /**
     * Creates a {@link EegGoniRespSensor} from a {@link Parcel}.
     *
     * @param in The {@link Parcel} that holds the {@link EegGoniRespSensor} data.
     */
    public EegGoniRespSensor(Parcel in) {
        // The reading order must match writeToParcel. A mismatch shifts every following field, and
        // it can also turn a read into a bad ordinal.
        this.highCutFreq = in.readDouble();
        this.lowCutFreq = in.readDouble();
        this.voltageGain = in.readInt();

        setFormatVersion(in.readInt());
        final int ordinalSensorClass = in.readInt();
        // An ordinal beyond SensorClass.values() throws ArrayIndexOutOfBoundsException.
        setSensorClass(ordinalSensorClass == -1 ? null : SensorClass.values()[ordinalSensorClass]);
        setSerialNumber(in.readInt());
        setHwVersion(in.readInt());
        setSensorType((SensorType) in.readParcelable(SensorType.class.getClassLoader()));
        setTimestamp(in.readLong());
        final int ordinalSleeveColor = in.readInt();
        // -1 becomes UNKNOWN, not null, so the sleeve colour stays non-null after unparcelling.
        setSensorSleeveColor(ordinalSleeveColor == -1 ? SensorSleeveColor.UNKNOWN : SensorSleeveColor.values()[ordinalSleeveColor]);
        // A uid parcelled as null comes back from createByteArray as null and is rejected here
        // with NullPointerException.
        setUid(Objects.requireNonNull(in.createByteArray()));
        setPort(in.readInt());
    }
}
