/*
 * Holds a device memory parameter, identified by MAC address, port and memory address, together
 * with its byte payload, and passes it between Android processes as a Parcelable. The payload
 * starts unset. It must be given through setParamArray, or read from a parcel, before toString or
 * writeToParcel run, because both go through getParamArray. Subclasses reuse writeToParcel and the
 * Parcel constructor, and append their own fields after the base ones.
 */
package info.telvavo.api.bioplux.objects.parameters;

import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public abstract class BaseParameter implements Parcelable {
    public final String macAddress;
    public final int port;
    public final int paramAdd; // Address of the parameter on the device's memory


    public BaseParameter(String macAddress, int port, int paramAdd) {
        Intrinsics.checkNotNullParameter(macAddress, "macAddress");
        this.macAddress = macAddress;
        this.port = port;
        this.paramAdd = paramAdd;
    }


    public byte[] paramArray; // Parameter to set or already established

    /**
     * Throws UninitializedPropertyAccessException while paramArray is still null, rather than
     * returning null.
     */
    public final byte[] getParamArray() {
        byte[] paramArray = this.paramArray;
        if (paramArray == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paramArray");
            throw null;
        }
        return paramArray;
    }

    public final void setParamArray(byte[] paramArray) {
        Intrinsics.checkNotNullParameter(paramArray, "<set-?>");
        this.paramArray = paramArray;
    }

    @Override
    public String toString() {
        // Formats each byte as two uppercase hex digits, separated by "; " and wrapped in braces.
        // For example, bytes 0x01 and -85 give "{01; AB}". An empty array yields an empty string
        // with no braces.
        StringBuilder paramString = new StringBuilder();
        int length = this.getParamArray().length;
        byte[] bytes = this.getParamArray();

        for (int index = 0; index < bytes.length; index++) {
            byte value = bytes[index];
            paramString.append(index == 0 ? "{" : "");
            paramString.append(String.format("%02X", Arrays.copyOf(new Object[]{value}, 1)));
            paramString.append(index == length - 1 ? "" : "; ");
            paramString.append(index == length - 1 ? "}" : "");
        }

        return "Parameter{macAddress='" + this.macAddress + "', port=" + this.port + ", paramAdd=" + this.paramAdd + ", paramArray=" + paramString + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(this.macAddress);
        dest.writeInt(this.port);
        dest.writeInt(this.paramAdd);
        dest.writeByteArray(this.getParamArray());
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other shifts every later value. A null string in the parcel comes back as the text "null"
     * through String.valueOf.
     */
    public BaseParameter(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        macAddress = String.valueOf(parcel.readString());
        port = parcel.readInt();
        paramAdd = parcel.readInt();

        byte[] bytes = parcel.createByteArray();
        Intrinsics.checkNotNull(bytes);
        this.setParamArray(bytes);
    }
}
