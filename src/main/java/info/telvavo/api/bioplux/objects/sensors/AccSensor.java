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
 * The accelerometer sensor object.
 * <p>
 * Holds the accelerometer specific characteristics (axis, numberOfAxis, bandwidth, maxAcceleration, minAcceleration, minRestAcceleration, maxRestAcceleration)
 */
public class AccSensor extends SensorProperties {
    private String axis;
    private int numberOfAxis;
    private int bandwidth;
    private double maxAcceleration;
    private double minAcceleration;
    private int minRestAcceleration;
    private int maxRestAcceleration;

    /**
     * A null sleeve color is rejected here, because writeToParcel calls ordinal() on it without a
     * check.
     */
    public AccSensor(byte[] uid, int formatVersion, SensorClass sensorClass, int serialNumber, int hwVersion, SensorType type, long timestamp, SensorSleeveColor color, int port) {
        super(uid, formatVersion, sensorClass, serialNumber, hwVersion, type, timestamp, Objects.requireNonNull(color), port);
    }

    /**
     * Creates the class instance with the values.
     *
     * @param in the byte store which contains all data
     */
    public AccSensor(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. The parcel carries no
        // field names, so adding, removing or reordering a field on one side shifts every later
        // value. The superclass no-arg constructor runs first, and the inherited values are then
        // filled in through setters.
        axis = in.readString();
        numberOfAxis = in.readInt();
        bandwidth = in.readInt();
        setMaxAcceleration(in.readDouble());
        minAcceleration = in.readDouble();
        minRestAcceleration = in.readInt();
        setMaxRestAcceleration(in.readInt());
        setFormatVersion(in.readInt());
        int readSensorClass = in.readInt();
        SensorClass sClass = null;
        // -1 stands for a null sensor class. Any other value is an enum ordinal, so reordering the
        // SensorClass constants changes how parcels decode, and a value outside the enum throws
        // ArrayIndexOutOfBoundsException.
        if (readSensorClass != -1) {
            sClass = SensorClass.values()[readSensorClass];
        }
        setSensorClass(sClass);
        setSerialNumber(in.readInt());
        setHwVersion(in.readInt());
        setSensorType(in.readParcelable(SensorType.class.getClassLoader()));
        setTimestamp(in.readLong());
        int readSensorSleeveC = in.readInt();
        // Unlike the sensor class, a -1 sleeve color decodes to UNKNOWN rather than null, which
        // keeps getSensorSleeveColor() non-null for writeToParcel.
        SensorSleeveColor sleeveColor = SensorSleeveColor.UNKNOWN;
        if (readSensorSleeveC != -1) {
            sleeveColor = SensorSleeveColor.values()[readSensorSleeveC];
        }
        setSensorSleeveColor(sleeveColor);
        byte[] readUid = in.createByteArray();
        // createByteArray returns null when a null array was written; that is rejected here, so an
        // unparceled sensor always has a uid array.
        if (readUid == null) {
            throw new NullPointerException();
        }
        setUid(readUid);
        setPort(in.readInt());
    }

    /**
     * Android looks this up by the name CREATOR, so it must stay public, static and final.
     */
    public static final Parcelable.Creator<AccSensor> CREATOR = new Parcelable.Creator<AccSensor>() {
        @Override
        public AccSensor createFromParcel(Parcel in) {
            return new AccSensor(in);
        }

        @Override
        public AccSensor[] newArray(int size) {
            return new AccSensor[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Public setter for the accelerometer sensor characteristics.
     *
     * @param axis axis
     * @param numberOfAxis number of axis
     * @param bandwidth bandwidth
     * @param maxAcceleration max acceleration
     * @param minAcceleration min acceleration
     * @param minRestAcceleration min rest acceleration
     * @param maxRestAcceleration max rest acceleration
     */
    public final void setAccSensorCharacteristics(String axis, int numberOfAxis, int bandwidth, double maxAcceleration, double minAcceleration, int minRestAcceleration, int maxRestAcceleration) {
        this.setAxis(axis);
        this.setNumberOfAxis(numberOfAxis);
        this.setBandwidth(bandwidth);
        this.setMaxAcceleration(maxAcceleration);
        this.setMinAcceleration(minAcceleration);
        this.setMinRestAcceleration(minRestAcceleration);
        this.setMaxRestAcceleration(maxRestAcceleration);
    }

    /**
     * Public getter for the accelerometer axis characteristic.
     */
    public final String getAxis() {
        return this.axis;
    }

    /**
     * Public getter for the accelerometer number of axis characteristic.
     */
    public final int getNumberOfAxis() {
        return this.numberOfAxis;
    }

    /**
     * Public getter for the accelerometer bandwidth characteristic.
     */
    public final int getBandwidth() {
        return this.bandwidth;
    }

    /**
     * Public getter for the accelerometer max acceleration characteristic.
     */
    public final double getMaxAcceleration() {
        return this.maxAcceleration;
    }

    /**
     * Public getter for the accelerometer min acceleration characteristic.
     */
    public final double getMinAcceleration() {
        return this.minAcceleration;
    }

    /**
     * Public getter for the accelerometer min rest acceleration characteristic.
     */
    public final int getMinRestAcceleration() {
        return this.minRestAcceleration;
    }

    /**
     * Public getter for the accelerometer max rest acceleration characteristic.
     */
    public final int getMaxRestAcceleration() {
        return this.maxRestAcceleration;
    }

    /**
     * Public setter for the accelerometer axis characteristic.
     */
    public final void setAxis(String ax) {
        this.axis = ax;
    }

    /**
     * Public setter for the accelerometer number of axis characteristic.
     */
    public final void setNumberOfAxis(int nOfAxis) {
        this.numberOfAxis = nOfAxis;
    }

    /**
     * Public setter for the accelerometer bandwidth characteristic.
     */
    public final void setBandwidth(int bW) {
        this.bandwidth = bW;
    }

    /**
     * Public setter for the accelerometer min acceleration characteristic.
     */
    public final void setMinAcceleration(double minAcc) {
        this.minAcceleration = minAcc;
    }

    /**
     * Public setter for the accelerometer max acceleration characteristic.
     */
    public final void setMaxAcceleration(double maxAcc) {
        this.maxAcceleration = maxAcc;
    }

    /**
     * Public setter for the accelerometer min rest acceleration characteristic.
     */
    public final void setMinRestAcceleration(int minRAcc) {
        this.minRestAcceleration = minRAcc;
    }

    /**
     * Public setter for the accelerometer max rest acceleration characteristic.
     */
    public final void setMaxRestAcceleration(int mRAcc) {
        this.maxRestAcceleration = mRAcc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven accelerometer fields go first, then the shared SensorProperties fields.
        // AccSensor(Parcel) must read them back in the same order with matching types: doubles for
        // max and min acceleration, ints for the rest values.
        dest.writeString(this.axis);
        dest.writeInt(this.numberOfAxis);
        dest.writeInt(this.bandwidth);
        dest.writeDouble(this.getMaxAcceleration());
        dest.writeDouble(this.minAcceleration);
        dest.writeInt(this.minRestAcceleration);
        dest.writeInt(this.getMaxRestAcceleration());
        dest.writeInt(this.getFormatVersion());
        // A null sensor class is written as -1 so that it comes back as null.
        dest.writeInt(this.getSensorClass() == null ? (-1) : this.getSensorClass().ordinal());
        dest.writeInt(this.getSerialNumber());
        dest.writeInt(this.getHwVersion());
        dest.writeParcelable(this.getSensorType(), flags);
        dest.writeLong(this.getTimestamp());
        // This always writes an ordinal, so a null sleeve color throws NullPointerException here.
        dest.writeInt(this.getSensorSleeveColor().ordinal());
        dest.writeByteArray(this.getUid());
        dest.writeInt(this.getPort());
    }

    @Override
    public String toString() {
        // Arrays.toString prints the uid bytes instead of the array's identity hash.
        return "AccSensor{" +
                "sensorClass=" + this.getSensorClass() +
                ", axis='" + this.axis + '\'' +
                ", numberOfAxis=" + this.numberOfAxis +
                ", bandwidth=" + this.bandwidth +
                ", maxAcceleration=" + this.getMaxAcceleration() +
                ", minAcceleration=" + this.minAcceleration +
                ", minRestAcceleration=" + this.minRestAcceleration +
                ", maxRestAcceleration=" + this.getMaxRestAcceleration() +
                ", formatVersion=" + this.getFormatVersion() +
                ", serialNumber=" + this.getSerialNumber() +
                ", hwVersion=" + this.getHwVersion() +
                ", sensorType=" + this.getSensorType() +
                ", timestamp=" + this.getTimestamp() +
                ", sensorSleeveColor=" + this.getSensorSleeveColor() +
                ", uid=" + Arrays.toString(this.getUid()) +
                ", port=" + this.getPort() +
                '}';
    }
}
