/*
 * Wraps a single byte array so it can be passed as a Parcelable; the array is the parcel's only
 * content, and the static CREATOR rebuilds instances through the Parcel constructor.
 */
package info.telvavo.api.bioplux.objects.parameters;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

public class ParamArray implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild ParamArray objects from a parcel.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private final byte[] paramArray;

    /**
     * Returns the stored array itself, so callers share and can change the same bytes.
     */
    public final byte[] getParamArray() {
        return this.paramArray;
    }

    public ParamArray(byte[] paramArray) {
        Intrinsics.checkNotNullParameter(paramArray, "paramArray");

        this.paramArray = paramArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeByteArray(this.paramArray);
    }

    public ParamArray(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        // Fails the null check if the parcel held a null array, so paramArray is never null.
        byte[] bytes = parcel.createByteArray();
        Intrinsics.checkNotNull(bytes);
        this.paramArray = bytes;
    }

    public static final class CREATOR implements Parcelable.Creator<ParamArray> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {}

        @Override
        public ParamArray createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new ParamArray(parcel);
        }

        @Override
        public ParamArray[] newArray(int size) {
            return new ParamArray[size];
        }
    }
}
