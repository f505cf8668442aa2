/*
 * Describes one sensor recorded in an SD card session: its port, resolution, divider, channel mask
 * and identifier bytes, as decoded by Session's parser. As a Parcelable, its six fields are
 * written and read in a fixed order, with the identifier bytes last.
 */
package info.telvavo.api.bioplux.objects.sdCard;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

public class SensorConfiguration implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);

    public SensorConfiguration(int port, int resolution, int divider, int chMask, int sensorIDSize, byte[] uid) {
        Intrinsics.checkNotNullParameter(uid, "uid");
        this.port = port;
        this.resolution = resolution;
        this.divider = divider;
        this.chMask = chMask;
        this.sensorIDSize = sensorIDSize;
        this.uid = uid;
    }

    /**
     * Leaves uid null, and the class offers no uid setter, so writeToParcel on such an object
     * throws UninitializedPropertyAccessException.
     */
    public SensorConfiguration() {
    }

    private int port;
    private int resolution;
    private int divider;
    private int sensorIDSize;
    private byte[] uid;
    private int chMask;

    public final int getChMask() {
        return this.chMask;
    }

    public final int getPort() {
        return this.port;
    }

    public final int getResolution() {
        return this.resolution;
    }

    /**
     * The byte is sign-extended when stored in the int field, so 0x80 becomes -128.
     */
    public final void setChMask(byte chMask) {
        this.chMask = chMask;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final void setResolution(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        // Prints the mask in binary, so a negative mask shows all 32 bits; for example, -128 gives
        // 25 ones followed by 7 zeros. sensorIDSize and uid are not printed.
        String chMaskBits = Integer.toBinaryString(this.chMask);
        return "SensorConfiguration{port=" + this.port + ", resolution=" + this.resolution + ", divider=" + this.divider + ", chMask=" + chMaskBits + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.port);
        dest.writeInt(this.resolution);
        dest.writeInt(this.divider);
        dest.writeInt(this.chMask);
        dest.writeInt(this.sensorIDSize);
        byte[] uid = this.uid;
        if (uid == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uid");
            throw null;
        }
        dest.writeByteArray(uid);
    }

    /**
     * Reads in the order of writeToParcel; a null array in the parcel fails the null check, so uid
     * set here is never null.
     */
    public SensorConfiguration(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        port = parcel.readInt();
        resolution = parcel.readInt();
        divider = parcel.readInt();
        chMask = parcel.readInt();
        sensorIDSize = parcel.readInt();
        byte[] bytes = parcel.createByteArray();
        Intrinsics.checkNotNull(bytes);

        this.uid = bytes;
    }

    public static final class CREATOR implements Parcelable.Creator<SensorConfiguration> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {}

        @Override
        public SensorConfiguration createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new SensorConfiguration(parcel);
        }

        @Override
        public SensorConfiguration[] newArray(int size) {
            return new SensorConfiguration[size];
        }
    }
}
