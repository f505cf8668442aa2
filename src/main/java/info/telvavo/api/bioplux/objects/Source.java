/*
 * Describes one acquisition source (port, bit width, channel mask and divisor) and carries it
 * across Android Parcels. When a Source is built by Schedules.parseSchedules, port is 0 to 15 and
 * nBits is 8 or 16.
 */
package info.telvavo.api.bioplux.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class Source implements Parcelable {
    public final int port;
    private final int nBits;
    public final byte channelMask;
    public final int freqDivisor;

    public Source(int port, int nBits,byte channelMask,int freqDivisor){
        this.port = port;
        this.nBits = nBits;
        this.channelMask = channelMask;
        this.freqDivisor = freqDivisor;
    }

    /**
     * Reads int, int, byte, int, the same order writeToParcel writes. Only channelMask uses a
     * single byte, so changing its type on one side misaligns the field after it.
     */
    public Source(Parcel in) {
        this.port = in.readInt();
        this.nBits = in.readInt();
        this.channelMask = in.readByte();
        this.freqDivisor = in.readInt();
    }

    public final int getnBits() {
        return this.nBits;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.port);
        dest.writeInt(this.nBits);
        dest.writeByte(this.channelMask);
        dest.writeInt(this.freqDivisor);
    }

    /**
     * Android looks up this public static field to rebuild Source objects from a Parcel.
     */
    public static final CREATOR CREATOR = new CREATOR();

    @Override
    public String toString() {
        return "Source{port=" + this.port + ", nBits=" + this.nBits + ", channelMask=" + this.channelMask + ", freqDivisor=" + this.freqDivisor + '}';
    }

    public static final class CREATOR implements Creator<Source> {

        private CREATOR() {}

        @Override
        public Source createFromParcel(Parcel parcel) {
            return new Source(parcel);
        }

        @Override
        public Source[] newArray(int size) {
            return new Source[size];
        }
    }
}
