/*
 * Holds one decoded sample event from a device: a timestamp, one analog value and three
 * acceleration axes, tagged with the sender's identifier. CREATOR.decodeDataFrameEvent turns a raw
 * buffer into an event after checking its trailing CRC-8. The Parcel methods carry an event across
 * processes, always in the same field order.
 */
package info.telvavo.api.bioplux.objects;

import collections.ByteRanges;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.BiopluxCRC;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.utils.BitwiseOperations;

/**
 * Stores information of a data frame event received from a device.
 */
public class DataFrameEvent implements Parcelable {
	
	/** Specific identification of device that sent the frame */
	public final String identifier;
	
	/** Timestamp associated with the data packet */
	public long timestamp;
	
	/** Analog data received on the frame */
	public int analog;
	
	/** Acceleration measured on the X axis */
	public int accX;
	
	/** Acceleration measured on the Y axis */
	public int accY;
	
	/** Acceleration measured on the Z axis */
	public int accZ;


	/**
	 * Only the identifier is set here; the numeric fields start at zero.
	 */
	public DataFrameEvent(String identifier) {

		Intrinsics.checkNotNullParameter(identifier, "identifier");
		this.identifier = identifier;
	}

	@Override
	public String toString() {
		return "DataFrame{" +
				"identifier='" + identifier + '\'' +
				", timestamp=" + timestamp +
				", analog=" + analog +
				", accX=" + accX +
				", accY=" + accY +
				", accZ=" + accZ +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		Intrinsics.checkNotNullParameter(dest, "dest");

		dest.writeString(this.identifier);
		dest.writeLong(this.timestamp);
		dest.writeInt(this.analog);
		dest.writeInt(this.accX);
		dest.writeInt(this.accY);
		dest.writeInt(this.accZ);
	}

	public DataFrameEvent(Parcel in) {
		Intrinsics.checkNotNullParameter(in, "in");
		String str = in.readString();
		// A null string read from the Parcel becomes the text "null" through String.valueOf, so
		// identifier is never null here.
		this.identifier = String.valueOf(str == null ? null : str);
		this.timestamp = in.readLong();
		this.analog = in.readInt();
		this.accX = in.readInt();
		this.accY = in.readInt();
		this.accZ = in.readInt();
	}

	public static final CREATOR CREATOR = new CREATOR(null);

	public static final class CREATOR implements Parcelable.Creator<DataFrameEvent> {

		public CREATOR(DefaultConstructorMarker marker) {
			this();
		}

		public DataFrameEvent createFromParcel(Parcel parcel) {
			Intrinsics.checkNotNullParameter(parcel, "parcel");
			return new DataFrameEvent(parcel);
		}

		public DataFrameEvent[] newArray(int size) {
			return new DataFrameEvent[size];
		}

		/**
		 * Expects a buffer whose last byte is a CRC-8 of all the earlier bytes. When the checksum
		 * matches, bytes 2 to 5 form the timestamp. Each 16-bit field takes two bytes, with the
		 * higher index passed first; for example, analog comes from bytes 7 and 6. The highest
		 * index read is 13.
		 */
		public final DataFrameEvent decodeDataFrameEvent(String identifier, byte[] buffer) throws PLUXException{

			Intrinsics.checkNotNullParameter(identifier, "identifier");
			Intrinsics.checkNotNullParameter(buffer, "buffer");

			DataFrameEvent dataFrameEvent = new DataFrameEvent(identifier);

			try {
				byte crc8 = buffer[buffer.length - 1];
				byte[] copyOfRange = ByteRanges.copyOfRange(0, buffer.length - 1, buffer);
				byte crc82 = BiopluxCRC.getCrc8(copyOfRange);
				// A checksum mismatch does not throw. The event comes back with timestamp -1 and
				// every other value zero, so callers must test the timestamp.
				if (crc8 != crc82) {
					dataFrameEvent.timestamp = -1;

				} else {
					dataFrameEvent.timestamp = BitwiseOperations.mergeBytes(buffer[2], buffer[3], buffer[4], buffer[5]);
					dataFrameEvent.analog = BitwiseOperations.mergeBytes(buffer[7], buffer[6]);
					dataFrameEvent.accX = BitwiseOperations.mergeBytes(buffer[9], buffer[8]);
					dataFrameEvent.accY = BitwiseOperations.mergeBytes(buffer[11], buffer[10]);
					dataFrameEvent.accZ = BitwiseOperations.mergeBytes(buffer[13], buffer[12]);

				}
			} catch (Exception e) {
				// An empty buffer, or a matching buffer too short to reach index 13, ends here as
				// a PLUXException for invalid data.
				throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
			}

			return dataFrameEvent;
		}

		private CREATOR() {
		}
	}

}
