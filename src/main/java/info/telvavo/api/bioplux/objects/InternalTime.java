/*
 * Wraps one device time value as a long. It is built either from a raw reply by parseInternalTime
 * or from a Parcel, and the CREATOR singleton serves both Android's Parcelable lookup and the
 * decoding.
 */
package info.telvavo.api.bioplux.objects;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.PLUXException;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.utils.BitwiseOperations;

public final class InternalTime implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR();
    public final long internalTime;

    public InternalTime(long time){
        this.internalTime = time;
    }


    @Override
    public String toString() {
        return "InternalTime{internalTime=" + this.internalTime + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.internalTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel, which writes only the single long field.
     */
    public InternalTime(Parcel in) {
        this.internalTime = in.readLong();
    }

    public static final InternalTime parseInternalTime(byte[] sData) throws PLUXException {
        return CREATOR.parseInternalTime(sData);
    }

    public static final class CREATOR implements Creator<InternalTime> {

        private CREATOR() {}

        @Override
        public InternalTime createFromParcel(Parcel parcel) {
            return new InternalTime(parcel);
        }

        @Override
        public InternalTime[] newArray(int size) {
            return new InternalTime[size];
        }

        public final InternalTime parseInternalTime(byte[] sData) throws PLUXException {
            try {
                // Only bytes 0 to 3 are merged, and extra bytes are ignored. A null array or one
                // shorter than four bytes throws, and that becomes the decode error below.
                long time = (long) BitwiseOperations.mergeBytes(sData[0], sData[1], sData[2], sData[3]);
                return new InternalTime(time);

            }catch (Exception e){
                throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
            }
        }
    }
}
