/*
 * Holds a device's unique identifier as text. parseUID builds it from raw reply bytes as
 * colon-separated hexadecimal pairs, and the Parcel methods carry the single string across
 * processes. toString returns the identifier alone.
 */
package info.telvavo.api.bioplux.objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.PLUXException;
import info.telvavo.api.enums.GenericErrorTypes;

import java.util.Arrays;

/**
 * Device's Unique Identifier.
 */
public class DeviceUniqueIdentifier implements Parcelable {

	/** Device's Unique Identifier. */
	public final String identifier;

	public DeviceUniqueIdentifier(String identifier) {
		Intrinsics.checkNotNullParameter(identifier, "identifier");
		this.identifier = identifier;
	}

	@Override
	public String toString() {
		return this.identifier;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Intrinsics.checkNotNullParameter(dest, "dest");
		dest.writeString(this.identifier);
	}

	public DeviceUniqueIdentifier(Parcel in) {
		Intrinsics.checkNotNullParameter(in, "in");

		String str = in.readString();
		// A null string read from the Parcel becomes the text "null" through String.valueOf, which
		// keeps the field non-null.
		this.identifier = String.valueOf(str == null ? null : str);
	}

	public static final Parcelable parseUID(byte[] commandReplyPayload) throws PLUXException {
		return CREATOR.parseUID(commandReplyPayload);
	}

	public static final CREATOR CREATOR = new CREATOR(null);

	public static final class CREATOR implements Parcelable.Creator<DeviceUniqueIdentifier> {
		public CREATOR(DefaultConstructorMarker marker) {
			this();
		}
		@Override
		public DeviceUniqueIdentifier createFromParcel(Parcel parcel) {
			Intrinsics.checkNotNullParameter(parcel, "parcel");
			return new DeviceUniqueIdentifier(parcel);
		}
		@Override
		public DeviceUniqueIdentifier[] newArray(int size) {
			return new DeviceUniqueIdentifier[size];
		}
		/**
		 * Formats every byte as two uppercase hex digits and joins them with colons, so bytes
		 * 0x00, 0x1A, 0xFF give "00:1A:FF". An empty payload yields an empty identifier.
		 */
		public final Parcelable parseUID(byte[] commandReplyPayload) throws PLUXException {
			Intrinsics.checkNotNullParameter(commandReplyPayload, "commandReplyPayload");

			try {
				StringBuilder identifier = new StringBuilder();
				int i = 0;
				for (byte b : commandReplyPayload) {
					int i2 = i + 1;
					// No separator goes before the first byte; one goes before each later byte.
					identifier.append(i == 0 ? "" : ":");
					// The one-element array is passed as the format arguments. Formatter prints a
					// negative byte as its unsigned value, so -1 shows as FF.
					identifier.append(String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
					i = i2;
				}

				String identifierStr = identifier.toString();
				Intrinsics.checkNotNullExpressionValue(identifierStr, "identifier.toString()");
				return new DeviceUniqueIdentifier(identifierStr);
			} catch (Exception e) {
				throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
			}
		}

		private CREATOR() {

		}
	}

}
