/*
 * Captures five on/off flags of a BioBrux device: electrode connected, leads on, calibrating,
 * calibration good and acquiring. The flags come either from a raw command reply, decoded by
 * CREATOR.parseBioBruxStateFromCommandReply, or from a Parcel filled by writeToParcel. All fields
 * are final, so an instance never changes after construction.
 */
package info.telvavo.api.bioplux.objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.PLUXException;
import info.telvavo.api.enums.GenericErrorTypes;

/**
 * BioBrux's State information.
 */
public class BioBruxState implements Parcelable {
	
	public final boolean isElectrodeConnected;
	private final boolean isAreLeadsOn;
	public final boolean isInCalibration;
	private final boolean isWasCalibrationGood;
	public final boolean isInAcquisition;


	public BioBruxState(boolean isElectrodeConnected, boolean isAreLeadsOn, boolean isInCalibration, boolean isWasCalibrationGood, boolean isInAcquisition) {
		this.isElectrodeConnected = isElectrodeConnected;
		this.isAreLeadsOn = isAreLeadsOn;
		this.isInCalibration = isInCalibration;
		this.isWasCalibrationGood = isWasCalibrationGood;
		this.isInAcquisition = isInAcquisition;
	}

	public final boolean isAreLeadsOn() {
		return isAreLeadsOn;
	}

	public final boolean isWasCalibrationGood() {
		return isWasCalibrationGood;
	}

	@Override
	public String toString() {
		return "BioBruxState{" +
				"isElectrodeConnected=" + isElectrodeConnected +
				", areLeadsOn=" + isAreLeadsOn +
				", isInCalibration=" + isInCalibration +
				", wasCalibrationGood=" + isWasCalibrationGood +
				", isInAcquisition=" + isInAcquisition +
				'}';
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		Intrinsics.checkNotNullParameter(parcel, "parcel");

		// One byte per flag, 1 for true and 0 for false, in the same order the Parcel constructor
		// reads them.
		parcel.writeByte((byte) (this.isElectrodeConnected ? 1 : 0));
		parcel.writeByte((byte) (this.isAreLeadsOn ? 1 : 0));
		parcel.writeByte((byte) (this.isInCalibration ? 1 : 0));
		parcel.writeByte((byte) (this.isWasCalibrationGood ? 1 : 0));
		parcel.writeByte((byte) (this.isInAcquisition ? 1 : 0));
	}

	public BioBruxState(Parcel in) {
		Intrinsics.checkNotNullParameter(in, "in");

		// Any non-zero byte reads as true here, while the command-reply parser accepts only
		// exactly 1.
		this.isElectrodeConnected = in.readByte() != 0;
		this.isAreLeadsOn = in.readByte() != 0;
		this.isInCalibration = in.readByte() != 0;
		this.isWasCalibrationGood = in.readByte() != 0;
		this.isInAcquisition = in.readByte() != 0;
	}

	/**
	 * Static shortcut that hands the reply to the CREATOR instance, so callers need not go through
	 * the CREATOR field.
	 */
	public static final BioBruxState parseBioBruxStateFromCommandReply(byte[] commandReply) throws PLUXException {
		return CREATOR.parseBioBruxStateFromCommandReply(commandReply);
	}

	public static final CREATOR CREATOR = new CREATOR(null);

	public static final class CREATOR implements Creator<BioBruxState> {

		public CREATOR(DefaultConstructorMarker marker) {
			this();
		}

		@Override
		public BioBruxState createFromParcel(Parcel parcel) {
			Intrinsics.checkNotNullParameter(parcel, "parcel");

			return new BioBruxState(parcel);
		}

		@Override
		public BioBruxState[] newArray(int size) {
			return new BioBruxState[size];
		}

		/**
		 * Reads the first five bytes of the reply, one flag per byte, in the order of the
		 * constructor's parameters. A byte counts as true only when it equals 1, so a reply
		 * starting 1, 0, 1, 1, 0 gives electrode connected, leads off, calibrating, good
		 * calibration and not acquiring. Bytes after the fifth are ignored.
		 */
		public final BioBruxState parseBioBruxStateFromCommandReply(byte[] commandReply) throws PLUXException {
			Intrinsics.checkNotNullParameter(commandReply, "commandReply");

			try {
				final boolean isElectrodeConnected = (int) commandReply[0] == 1;
				final boolean areLeadsOn = (int) commandReply[1] == 1;
				final boolean isInCalibration = (int) commandReply[2] == 1;
				final boolean wasCalibrationGood = (int) commandReply[3] == 1;
				final boolean isInAcquisition = (int) commandReply[4] == 1;
				return new BioBruxState(isElectrodeConnected, areLeadsOn, isInCalibration, wasCalibrationGood, isInAcquisition);
			} catch (Exception e) {
				// A reply shorter than five bytes raises an index error, which is turned into a
				// PLUXException for invalid data.
				throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
			}
		}

		private CREATOR() {
		}
	}

}
