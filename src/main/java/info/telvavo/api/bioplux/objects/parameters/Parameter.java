/*
 * A concrete parameter with no fields beyond BaseParameter; writing and reading a parcel go
 * entirely through the base class, so its parcel layout is the base layout.
 */
package info.telvavo.api.bioplux.objects.parameters;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

public class Parameter extends BaseParameter implements Parcelable {
    /**
     * Android finds this static field by name when unparceling, so createFromParcel must build a
     * Parameter from the same layout that writeToParcel produces.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    public Parameter(String macAddress, int port, int paramAdd) {
        super(macAddress, port, paramAdd);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        super.writeToParcel(parcel, flags);
    }

    public Parameter(Parcel parcel) {
        super(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class CREATOR implements Creator<Parameter> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {}

        @Override
        public Parameter createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Parameter(parcel);
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    }
}
