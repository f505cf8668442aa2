package info.telvavo.api.bioplux.enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why the device says it disconnects; the reason byte of a DISCONNECT event is the ordinal.
 */
public enum DisconnectEventType implements Parcelable {
    BUTTON_PRESSED,
    BATTERY_LOW,
    TIMEOUT,
    RESET,
    UNKNOWN;

    public static final CREATOR CREATOR = new CREATOR();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    public static final class CREATOR implements Creator<DisconnectEventType> {
        private CREATOR() {
        }

        @Override
        public DisconnectEventType createFromParcel(Parcel parcel) {
            return values()[parcel.readInt()];
        }

        @Override
        public DisconnectEventType[] newArray(int size) {
            return new DisconnectEventType[size];
        }

        /** A reason byte past the known reasons gives UNKNOWN. */
        public final DisconnectEventType fromFirstByte(byte reason) {
            int i = reason & 0xFF;
            return i < values().length ? values()[i] : UNKNOWN;
        }
    }
}
