/*
 * Stores seven boolean connection-capability flags for a sensor, taken either from a sensor type
 * ID or from a Parcel. The ID constructor asks the companion of the enum SensorType for a boolean
 * array and copies fixed positions from it. writeToParcel and the Parcel constructor carry each
 * flag as one byte in the same order.
 */
package info.telvavo.api.bioplux.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class SensorType implements Parcelable {
    private final boolean connectsToAnalogPort;
    private final boolean connectsToDigitalPort;
    private final boolean connectsToGround;
    private final boolean isDigitalPortConfigIO;
    private final boolean supports1WCommunication;
    private final boolean isSPISlave;
    private final boolean isSPISlaveWithInterrupt;


    public SensorType(byte sensorTypeID){
        // The enum is named in full because, inside this class, the simple name SensorType refers
        // to this class itself.
        boolean[] combinations = info.telvavo.api.bioplux.enums.sensors.SensorType.Companion.getConnectionCapabilities(sensorTypeID);
        // Positions 0 to 6 map to the seven flags in declaration order. An array with fewer than
        // seven entries throws ArrayIndexOutOfBoundsException.
        this.connectsToAnalogPort = combinations[0];
        this.connectsToDigitalPort = combinations[1];
        this.connectsToGround = combinations[2];
        this.isDigitalPortConfigIO = combinations[3];
        this.supports1WCommunication = combinations[4];
        this.isSPISlave = combinations[5];
        this.isSPISlaveWithInterrupt = combinations[6];
    }

    /**
     * Any nonzero byte reads as true. The reads follow the writeToParcel order exactly, so
     * reordering one side shifts every flag after the change.
     */
    public SensorType(Parcel in) {
        this.connectsToAnalogPort = in.readByte() != 0;
        this.connectsToDigitalPort = in.readByte() != 0;
        this.connectsToGround = in.readByte() != 0;
        this.isDigitalPortConfigIO = in.readByte() != 0;
        this.supports1WCommunication = in.readByte() != 0;
        this.isSPISlave = in.readByte() != 0;
        this.isSPISlaveWithInterrupt = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as a single byte, 1 or 0, matching the readByte calls in the
        // Parcel constructor.
        dest.writeByte(this.connectsToAnalogPort ? (byte)1 : (byte)0);
        dest.writeByte(this.connectsToDigitalPort ? (byte)1 : (byte)0);
        dest.writeByte(this.connectsToGround ? (byte)1 : (byte)0);
        dest.writeByte(this.isDigitalPortConfigIO ? (byte)1 : (byte)0);
        dest.writeByte(this.supports1WCommunication ? (byte)1 : (byte)0);
        dest.writeByte(this.isSPISlave ? (byte)1 : (byte)0);
        dest.writeByte(this.isSPISlaveWithInterrupt ? (byte)1 : (byte)0);
    }

    /**
     * Android's Parcelable lookup uses this public static field, and the private constructor below
     * keeps it the sole instance.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public final boolean connectsToAnalogPort() {
        return this.connectsToAnalogPort;
    }

    public final boolean connectsToDigitalPort() {
        return this.connectsToDigitalPort;
    }

    public final boolean connectsToGround() {
        return this.connectsToGround;
    }

    public final boolean supports1WCommunication() {
        return this.supports1WCommunication;
    }

    @Override
    public String toString() {
        return "SensorType{connectsToAnalogPort=" + this.connectsToAnalogPort + ", connectsToDigitalPort=" + this.connectsToDigitalPort + ", connectsToGround=" + this.connectsToGround + ", isDigitalPortConfigIO=" + this.isDigitalPortConfigIO + ", supports1WCommunication=" + this.supports1WCommunication + ", isSPISlave=" + this.isSPISlave + ", isSPISlaveWithInterrupt=" + this.isSPISlaveWithInterrupt + '}';
    }

    public static final class CREATOR implements Creator<SensorType> {
        private CREATOR() {}

        @Override
        public SensorType createFromParcel(Parcel parcel) {
            return new SensorType(parcel);
        }

        @Override
        public SensorType[] newArray(int size) {
            return new SensorType[size];
        }
    }
}
