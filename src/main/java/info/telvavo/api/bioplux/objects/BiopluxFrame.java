/*
 * Holds one frame of sampled data from a device: who sent it, its sequence number, the analog
 * channel values, the digital input value and free comments. A frame is built either directly or
 * from a Parcel. writeToParcel and the Parcel constructor share one fixed field order: identifier,
 * sequence, analog array, digital input, comments.
 */
package info.telvavo.api.bioplux.objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Contains the information of a biosignals frame.
 * 
 * @see Parcelable
 */
public class BiopluxFrame implements Parcelable {
	
	/** Identifier of the device the packet comes from */
	private String identifier;
	
	/** Sequence value associated with the packet */
	public int sequence;
	
	/** Analog data values */
	public int[] analogData;
	
	/** Digital input values */
	public int digitalInput;

	/**
	 * Comments associated with the frame
	 */
	public String comments;


public final String getIdentifier() {
	return identifier;
}

	public final void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made by the caller alter this frame.
	 */
	public final int[] getAnalogData() {
		return analogData;
	}

	public final void setAnalogData(int[] analogData) {
		this.analogData = analogData;
	}

	/**
	 * Leaves sequence and digital input at zero, and the analog data and comments null until they
	 * are set.
	 */
	public BiopluxFrame(String identifier) {
		this.identifier = identifier;
	}

	public BiopluxFrame(String identifier, int sequence, int[] analogData, int digitalInput, String comments) {
		this.identifier = identifier;
		this.sequence = sequence;
		this.analogData = analogData;
		this.digitalInput = digitalInput;
		this.comments = comments;
	}

	@Override
	public String toString() {
		// A null analog array prints as "null" through Arrays.toString instead of throwing.
		return "Identifier: " + identifier + "; " +
				"Sequence: " + sequence + "; " +
				"AnalogData: " + Arrays.toString(getAnalogData()) + "; " +
				"DigitalInput: " + digitalInput + "; " +
				"Comments: " + comments;
	}
	
	/*----------------------------------------------------------------*/
	/*								Parcelable						  */
	/*----------------------------------------------------------------*/

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Intrinsics.checkNotNullParameter(dest, "dest");

		dest.writeString(this.identifier);
		dest.writeInt(this.sequence);
		// A null array is recorded as a missing array, and createIntArray in the Parcel
		// constructor turns it back into null.
		dest.writeIntArray(this.analogData);
		dest.writeInt(this.digitalInput);
		dest.writeString(this.comments);
	}

	public BiopluxFrame(Parcel in) {
		Intrinsics.checkNotNullParameter(in, "in");

		// Reads must stay in the write order of writeToParcel, since the Parcel carries no field
		// names.
		String str = in.readString();
		this.identifier = str;
		this.sequence = in.readInt();
		int[] intArray = in.createIntArray();
		this.analogData = intArray;
		this.digitalInput = in.readInt();
		this.comments = in.readString();
	}

	public static final CREATOR CREATOR = new CREATOR(null);

	public static final class CREATOR implements Parcelable.Creator<BiopluxFrame> {

		public CREATOR(DefaultConstructorMarker marker) {
			this();
		}

		@Override
		public BiopluxFrame createFromParcel(Parcel parcel) {
			Intrinsics.checkNotNullParameter(parcel, "parcel");

			return new BiopluxFrame(parcel);
		}

		@Override
		public BiopluxFrame[] newArray(int size) {
			return new BiopluxFrame[size];
		}

		private CREATOR() {
		}
	}

}
