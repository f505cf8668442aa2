/*
 * Holds gain and offset calibration values for a sensor on top of the shared SensorProperties
 * fields, and flattens the whole object to an Android Parcel and back. writeToParcel and the
 * Parcel constructor must handle fields in the identical order: gain, offset, then the base fields
 * ending with uid and port. Enum fields travel as ordinals, so the parcel layout depends on the
 * declaration order of SensorClass and SensorSleeveColor.
 */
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
 * The ansa sensor object.
 * <p>
 * params gain The gain value
 * params offset The offset value
 */

public class AnsaSensor extends SensorProperties {
    /**
     * Set together with offset by setAnsaSensorCalibration, or one at a time through its own
     * setter.
     */
    private double gain;

    public final double getOffset() {
        return offset;
    }

    public final void setOffset(double offset) {
        this.offset = offset;
    }

    private double offset;


    /**
     * Passes every base field to SensorProperties; a null color fails with NullPointerException
     * while the arguments are evaluated, before the base constructor runs.
     */
    public AnsaSensor(byte[] uid, int formatVersion, SensorClass sensorClass, int serialNumber, int hwVersion, SensorType type, long timestamp, SensorSleeveColor color, int port) {
        super(uid, formatVersion, sensorClass, serialNumber, hwVersion, type, timestamp, Objects.requireNonNull(color), port);
    }

    /**
     * Creates the class instance with the values.
     *
     * @param in the byte store which contains all data
     */
    public AnsaSensor(Parcel in) {
        // Gain and offset come first because writeToParcel writes them first; any change to the
        // order on one side must be mirrored on the other.
        gain = in.readDouble();
        offset = in.readDouble();
        setFormatVersion(in.readInt());
        int readSensorClass = in.readInt();
        SensorClass sClass = null;
        // A value of -1 marks an absent class; any other value is an ordinal, so 2 maps to
        // SensorClass.values()[2].
        if (readSensorClass != -1) {
            sClass = SensorClass.values()[readSensorClass];
        }
        setSensorClass(sClass);
        setSerialNumber(in.readInt());
        setHwVersion(in.readInt());
        setSensorType(in.readParcelable(SensorType.class.getClassLoader()));
        setTimestamp(in.readLong());
        int readSensorSleeveC = in.readInt();
        // Starts at UNKNOWN so that a stored -1 leaves a defined color rather than null.
        SensorSleeveColor sleeveColor = SensorSleeveColor.UNKNOWN;
        if (readSensorSleeveC != -1) {
            sleeveColor = SensorSleeveColor.values()[readSensorSleeveC];
        }
        setSensorSleeveColor(sleeveColor);
        byte[] readUid = in.createByteArray();
        // A missing uid array aborts unparcelling with NullPointerException.
        if (readUid == null) {
            throw new NullPointerException();
        }
        setUid(readUid);
        setPort(in.readInt());
    }

    public static final Parcelable.Creator<AnsaSensor> CREATOR = new Parcelable.Creator<AnsaSensor>() {
        @Override
        public AnsaSensor createFromParcel(Parcel in) {
            return new AnsaSensor(in);
        }

        @Override
        public AnsaSensor[] newArray(int size) {
            return new AnsaSensor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Public setter for the ansa sensor calibration.
     *
     * @param gain
     * @param offset
     */
    public final void setAnsaSensorCalibration(double gain, double offset) {
        this.setGain(gain);
        this.setOffset(offset);
    }

    /**
     * Public getter for the gain characteristic.
     */
    public final double getGain() {
        return this.gain;
    }

    /**
     * Public setter for the gain characteristic.
     */
    public final void setGain(double gain) {
        this.gain = gain;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.gain);
        dest.writeDouble(this.offset);
        dest.writeInt(this.getFormatVersion());
        // A null sensor class is written as -1, which the Parcel constructor turns back into null.
        dest.writeInt(this.getSensorClass() == null ? (-1) : this.getSensorClass().ordinal());
        dest.writeInt(this.getSerialNumber());
        dest.writeInt(this.getHwVersion());
        dest.writeParcelable(this.getSensorType(), flags);
        dest.writeLong(this.getTimestamp());
        // The color is written as an ordinal and read back by index, so reordering the
        // SensorSleeveColor constants would change the decoded color.
        dest.writeInt(this.getSensorSleeveColor().ordinal());
        dest.writeByteArray(this.getUid());
        dest.writeInt(this.getPort());
    }

    @Override
    public String toString() {
        // The uid goes through Arrays.toString so its bytes print instead of the array reference.
        return "AnsaSensor{" +
                "sensorClass=" + this.getSensorClass() +
                ", gain=" + this.gain +
                ", offset=" + this.offset +
                ", uid=" + Arrays.toString(this.getUid()) +
                ", formatVersion=" + this.getFormatVersion() +
                ", serialNumber=" + this.getSerialNumber() +
                ", hwVersion=" + this.getHwVersion() +
                ", sensorType=" + this.getSensorType() +
                ", timestamp=" + this.getTimestamp() +
                ", sensorSleeveColor=" + this.getSensorSleeveColor() +
                ", port=" + this.getPort() +
                '}';
    }
}
