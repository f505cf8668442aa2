/*
 * A parameter write request that also records whether the device accepted it. Its parcel layout is
 * the base fields followed by one byte for the success flag. toString prints the payload as signed
 * decimal values through Arrays.toString, not in the base class's hex form.
 */
package info.telvavo.api.bioplux.objects.parameters;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class SetParameter extends BaseParameter implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    /**
     * Stays false until setSuccessfullySet is called.
     */
    private boolean isSuccessfullySet;

    public SetParameter(String macAddress, int port, int paramAdd) {
        super(macAddress, port, paramAdd);
    }

    public final boolean isSuccessfullySet() {
        return this.isSuccessfullySet;
    }

    public final void setSuccessfullySet(boolean isSuccessfullySet) {
        this.isSuccessfullySet = isSuccessfullySet;
    }

    @Override
    public String toString() {
        String paramArrayString = Arrays.toString(this.getParamArray());
        Intrinsics.checkNotNullExpressionValue(paramArrayString, "toString(this)");
        return "SetParameter{macAddress='" + this.macAddress + "', port=" + this.port + ", paramAdd=" + this.paramAdd + ", paramArray=" + paramArrayString + ", successfullySet=" + this.isSuccessfullySet + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        super.writeToParcel(parcel, flags);
        // Written as 1 or 0 after all base fields; the Parcel constructor reads it last, so it
        // must stay the final write.
        parcel.writeByte((byte) (this.isSuccessfullySet ? 1 : 0));
    }

    public SetParameter(Parcel parcel) {
        super(parcel);
        // Any nonzero byte counts as true.
        this.isSuccessfullySet = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Creator<SetParameter> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {}

        @Override
        public SetParameter createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new SetParameter(parcel);
        }

        @Override
        public SetParameter[] newArray(int size) {
            return new SetParameter[size];
        }
    }
}
