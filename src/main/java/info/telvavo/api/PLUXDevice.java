package info.telvavo.api;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.enums.PluxDevicesPID;
import info.telvavo.api.utils.BitwiseOperations;

/**
 * A device's product and versions, from the VERSION reply or an SD session header. The 6 bytes
 * are three little-endian words: product ID (major &lt;&lt; 8 | minor, as
 * {@link PluxDevicesPID#getPID()}), firmware version and hardware version (major &lt;&lt; 8 |
 * minor each, so 3.7 is 0x0307).
 */
public class PLUXDevice implements Parcelable {
    public String productName;
    public int firmwareVersion;
    public int hardwareVersion;
    public int productIdentifier;

    public PLUXDevice(String productName, int productIdentifier, int firmwareVersion, int hardwareVersion) {
        this.productName = productName;
        this.productIdentifier = productIdentifier;
        this.firmwareVersion = firmwareVersion;
        this.hardwareVersion = hardwareVersion;
    }

    protected PLUXDevice(Parcel in) {
        this(in.readString(), in.readInt(), in.readInt(), in.readInt());
    }

    /** For example "BIOSIGNALSPLUX8CH fw 3.7 hw 1.0". */
    public final String getDescription() {
        return productName + " fw " + (firmwareVersion >> 8) + "." + (firmwareVersion & 0xFF)
                + " hw " + (hardwareVersion >> 8) + "." + (hardwareVersion & 0xFF);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeInt(productIdentifier);
        dest.writeInt(firmwareVersion);
        dest.writeInt(hardwareVersion);
    }

    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Creator<PLUXDevice> {
        private CREATOR() {
        }

        @Override
        public PLUXDevice createFromParcel(Parcel in) {
            return new PLUXDevice(in);
        }

        @Override
        public PLUXDevice[] newArray(int size) {
            return new PLUXDevice[size];
        }

        /** Fewer than 6 bytes is ERROR_DECODE_INVALID_DATA. */
        public final PLUXDevice parseVersion(byte[] data) throws PLUXException {
            if (data == null || data.length < 6) {
                throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
            }
            int pid = BitwiseOperations.mergeBytes(data[0], data[1]);
            int fw = BitwiseOperations.mergeBytes(data[2], data[3]);
            int hw = BitwiseOperations.mergeBytes(data[4], data[5]);
            return new PLUXDevice(PluxDevicesPID.Companion.getByProductID(pid).name(), pid, fw, hw);
        }
    }
}
