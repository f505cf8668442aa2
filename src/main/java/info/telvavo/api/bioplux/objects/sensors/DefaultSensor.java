/*
 * Sensor object with no type-specific fields: it carries only the shared SensorProperties values
 * and moves them through an Android Parcel. The Parcel constructor, reached through CREATOR, reads
 * the fields in the exact order writeToParcel writes them, so both must change together.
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

public final class DefaultSensor extends SensorProperties {

    /**
     * A null color fails with NullPointerException while the arguments are evaluated, before
     * SensorProperties is built.
     */
    public DefaultSensor(byte[] uid, int formatVersion, SensorClass sensorClass, int serialNumber, int hwVersion, SensorType type, long timestamp, SensorSleeveColor color, int port) {
        super(uid, formatVersion, sensorClass, serialNumber, hwVersion, type, timestamp, Objects.requireNonNull(color), port);
    }

    /**
     * Creates the class instance with the values.
     *
     * @param in the byte store which contains all data
     */
    public DefaultSensor(Parcel in) {
        // Starts directly with formatVersion, since this class writes no fields of its own ahead
        // of the base ones.
        setFormatVersion(in.readInt());
        int readSensorClass = in.readInt();
        SensorClass sClass = null;
        // A value of -1 stands for a null sensor class; any other value indexes
        // SensorClass.values(), so 0 yields the first constant.
        if (readSensorClass != -1) {
            sClass = SensorClass.values()[readSensorClass];
        }
        setSensorClass(sClass);
        setSerialNumber(in.readInt());
        setHwVersion(in.readInt());
        // Uses the SensorType class loader so the nested Parcelable can be resolved.
        setSensorType(in.readParcelable(SensorType.class.getClassLoader()));
        setTimestamp(in.readLong());

        int readSensorSleeveC = in.readInt();
        // UNKNOWN is the fallback when -1 was stored.
        SensorSleeveColor sleeveColor = SensorSleeveColor.UNKNOWN;
        if (readSensorSleeveC != -1) {
            sleeveColor = SensorSleeveColor.values()[readSensorSleeveC];
        }
        setSensorSleeveColor(sleeveColor);
        byte[] readUid = in.createByteArray();
        // Rejects a null uid array rather than storing it.
        if (readUid == null) {
            throw new NullPointerException();
        }
        setUid(readUid);
        setPort(in.readInt());
    }

    public static final Parcelable.Creator<DefaultSensor> CREATOR = new Parcelable.Creator<DefaultSensor>() {
        @Override
        public DefaultSensor createFromParcel(Parcel in) {
            return new DefaultSensor(in);
        }

        @Override
        public DefaultSensor[] newArray(int size) {
            return new DefaultSensor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getFormatVersion());
        // Mirrors the read side: null becomes -1, otherwise the ordinal is written.
        dest.writeInt(this.getSensorClass() == null ? (-1) : this.getSensorClass().ordinal());
        dest.writeInt(this.getSerialNumber());
        dest.writeInt(this.getHwVersion());
        dest.writeParcelable(this.getSensorType(), flags);
        dest.writeLong(this.getTimestamp());
        // Writing the ordinal ties the parcel to the declaration order of the SensorSleeveColor
        // constants.
        dest.writeInt(this.getSensorSleeveColor().ordinal());
        dest.writeByteArray(this.getUid());
        dest.writeInt(this.getPort());
    }

    @Override
    public String toString() {
        // Arrays.toString prints the uid bytes rather than the array reference.
        return "DefaultSensor{" +
                "sensorClass=" + this.getSensorClass() +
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
