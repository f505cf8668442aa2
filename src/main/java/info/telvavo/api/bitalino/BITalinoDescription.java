/*
 * Parcelable holder for a BITalino's generation flag and firmware version, both fixed at
 * construction. writeToParcel and the Parcel constructor must keep the same order, the flag first
 * and then the version.
 */
package info.telvavo.api.bitalino;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A BITalino's generation and firmware version, as its version reply gives them.
 */
public class BITalinoDescription implements Parcelable {
    public final boolean isBITalino2;
    public final float fwVersion;

    public BITalinoDescription(boolean isBITalino2, float fwVersion) {
        this.isBITalino2 = isBITalino2;
        this.fwVersion = fwVersion;
    }

    protected BITalinoDescription(Parcel in) {
        // The flag travels as an int, written as 1 or 0, and any non-zero value reads back as
        // true.
        this(in.readInt() != 0, in.readFloat());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isBITalino2 ? 1 : 0);
        dest.writeFloat(fwVersion);
    }

    public static final Creator<BITalinoDescription> CREATOR = new Creator<BITalinoDescription>() {
        @Override
        public BITalinoDescription createFromParcel(Parcel in) {
            return new BITalinoDescription(in);
        }

        @Override
        public BITalinoDescription[] newArray(int size) {
            return new BITalinoDescription[size];
        }
    };
}
