package info.telvavo.api.bioplux.enums;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state a BioBrux device reports in a BIOBRUX_STATE_CHANGED event; the state byte is the
 * ordinal.
 */
public enum BioBruxStateEvent implements Parcelable {
    IDLE,
    ACQUIRING,
    BIOCAL,
    CALIBRATED,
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

    public static final class CREATOR implements Creator<BioBruxStateEvent> {
        private CREATOR() {
        }

        @Override
        public BioBruxStateEvent createFromParcel(Parcel parcel) {
            return values()[parcel.readInt()];
        }

        @Override
        public BioBruxStateEvent[] newArray(int size) {
            return new BioBruxStateEvent[size];
        }

        /** A state byte past the known states gives UNKNOWN. */
        public final BioBruxStateEvent getState(byte state) {
            int i = state & 0xFF;
            return i < values().length ? values()[i] : UNKNOWN;
        }
    }
}
