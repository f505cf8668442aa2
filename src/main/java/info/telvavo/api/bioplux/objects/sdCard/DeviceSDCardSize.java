/*
 * Holds the SD card size reported by a device, decoded from a raw reply by parseSDSize and passed
 * between processes as a Parcelable that carries one long. The static parseSDSize forwards to the
 * same method on CREATOR.
 */
package info.telvavo.api.bioplux.objects.sdCard;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.PLUXException;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.utils.BitwiseOperations;

public class DeviceSDCardSize implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    public final long sdCardSize;

    @Override
    public String toString() {
        return "DeviceSDCardSize{sdCardSize=" + this.sdCardSize + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeLong(this.sdCardSize);
    }

    public DeviceSDCardSize(long sdCardSize) {
        this.sdCardSize = sdCardSize;
    }

    public static final DeviceSDCardSize parseSDSize(byte[] sData) throws PLUXException {
        return CREATOR.parseSDSize(sData);
    }

    public static final class CREATOR implements Parcelable.Creator<DeviceSDCardSize> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {}

        @Override
        public DeviceSDCardSize createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new DeviceSDCardSize(parcel);
        }

        @Override
        public DeviceSDCardSize[] newArray(int size) {
            return new DeviceSDCardSize[size];
        }

        /**
         * Combines the first four reply bytes with BitwiseOperations.mergeBytes and ignores any
         * further bytes. A reply shorter than four bytes, or any other failure while merging, is
         * reported as a PLUXException with ERROR_DECODE_INVALID_DATA instead of the original
         * exception.
         */
        public final DeviceSDCardSize parseSDSize(byte[] sData) throws PLUXException {
            Intrinsics.checkNotNullParameter(sData, "sData");

            try {
                long value = BitwiseOperations.mergeBytes(sData[0], sData[1], sData[2], sData[3]);
                return new DeviceSDCardSize(value);
            } catch (Exception e) {
                throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
            }
        }
    }

    public DeviceSDCardSize(Parcel in) {
        Intrinsics.checkNotNullParameter(in, "in");
        // Mirrors the single writeLong in writeToParcel.
        sdCardSize = in.readLong();
    }
}
