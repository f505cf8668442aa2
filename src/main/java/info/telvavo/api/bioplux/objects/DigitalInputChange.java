/*
 * Records one change on a digital input: which input changed, the clock value at the change and
 * the new state. CREATOR.parseDigitalInputChange decodes it from a raw message. The Parcel methods
 * write and read id, clock and state in that order.
 */
package info.telvavo.api.bioplux.objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.PLUXException;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.utils.BitwiseOperations;

/**
 * Digital Input change's info.
 */
public class DigitalInputChange implements Parcelable {

	private final int id;

	private final long clock;

	private final int state;

	public DigitalInputChange(int id, long clock, int state) {
		this.id = id;
		this.clock = clock;
		this.state = state;
	}

	public final int getId() {
		return id;
	}

	public final int getState() {
		return state;
	}

	@Override
	public String toString() {
		return "DigitalInputChange{" +
				"id=" + id +
				", clock=" + clock +
				", state=" + state +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Intrinsics.checkNotNullParameter(dest, "dest");

		dest.writeInt(this.id);
		dest.writeLong(this.clock);
		dest.writeInt(this.state);
	}

	public DigitalInputChange(Parcel in) {
		Intrinsics.checkNotNullParameter(in, "in");

		this.id = in.readInt();
		this.clock = in.readLong();
		this.state = in.readInt();
	}

	public static final CREATOR CREATOR = new CREATOR(null);

	public static final class CREATOR implements Parcelable.Creator<DigitalInputChange> {
		public CREATOR(DefaultConstructorMarker marker) {
			this();
		}

		@Override

		public DigitalInputChange createFromParcel(Parcel parcel) {

			Intrinsics.checkNotNullParameter(parcel, "parcel");

			return new DigitalInputChange(parcel);
		}

		@Override
		public DigitalInputChange[] newArray(int size) {
			return new DigitalInputChange[size];
		}

		/**
		 * index is 1 for NRF messages and 2 otherwise. From there, id sits at index, four clock
		 * bytes at index+1 to index+4 are merged by mergeBytes, and state sits at index+5. With
		 * isNRF false, that is id at byte 2, clock from bytes 3 to 6 and state at byte 7.
		 */
		public final DigitalInputChange parseDigitalInputChange(byte[] array, boolean isNRF) throws PLUXException {
			Intrinsics.checkNotNullParameter(array, "array");

			int index = isNRF ? 1 : 2;

			try {
				// Masking with 255 keeps id and state in the range 0 to 255 instead of negative
				// byte values.
				int id = array[index] & 255;
				long clock = BitwiseOperations.mergeBytes(array[index + 1], array[index + 2], array[index + 3], array[index + 4]);
				return new DigitalInputChange(id, clock, 255 & array[index + 5]);
			} catch (Exception e) {
				// An array too short to reach index+5 (under 7 bytes for NRF, or under 8
				// otherwise) ends as a PLUXException for invalid data.
				throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
			}

		}
		private CREATOR() {
		}
	}

}
