/*
 * Holds the settings of a scheduled acquisition (start time, duration, repeat count and period,
 * base frequency, sensor count and source list) and carries them across an Android Parcel.
 * writeToParcel and the Parcel constructor must walk the fields in the same order, because the
 * Parcel stores no field names. CREATOR rebuilds instances through that constructor. The
 * no-argument constructor leaves every number at zero and the source list null, and the setters
 * fill them in afterwards.
 */
package info.telvavo.api.bioplux.objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Store information about an acquisition routine.
 */
public final class AcquisitionScheduled implements Parcelable {

	/** Start time of the acquisition */
	public long startTime;
	
	/** Duration of an acquisition */
	public long duration;
	
	/** Number of acquisition repetitions */
	private int nRepeats;
	
	/** Repeat period of an acquisition routine */
	public long repeatPeriod;
	
	/** Base sampling frequency */
	public float baseFreq;
	
	/** Number of sensors */
	private int nSensors;
	
	private List<? extends Source> sources;

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * object and in the next parcel write.
	 */
	public final List<Source> getSources() {
		return (List<Source>) sources;
	}

	public final int getnRepeats() {
		return nRepeats;
	}

	public final int getnSensors() {
		return nSensors;
	}

	public final void setSources(List<? extends Source> sources) {
		this.sources = sources;
	}

	public final void setnRepeats(int nRepeats) {
		this.nRepeats = nRepeats;
	}

	public final void setnSensors(int nSensors) {
		this.nSensors = nSensors;
	}

	@Override
	public String toString() {
		return "AcquisitionScheduled{" +
				"startTime=" + startTime +
				", duration=" + duration +
				", nRepeats=" + nRepeats +
				", repeatPeriod=" + repeatPeriod +
				", baseFreq=" + baseFreq +
				", nSensors=" + nSensors +
				", sources=" + sources +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Intrinsics.checkNotNullParameter(dest, "dest");

		dest.writeLong(this.startTime);
		dest.writeLong(this.duration);
		dest.writeInt(this.nRepeats);
		dest.writeLong(this.repeatPeriod);
		dest.writeFloat(this.baseFreq);
		dest.writeInt(this.nSensors);
		// Each Source is written through its own Parcelable code. A null list is recorded as a
		// missing list, which createTypedArrayList reads back as null.
		dest.writeTypedList(this.sources);
	}

	public AcquisitionScheduled(Parcel in) {
		Intrinsics.checkNotNullParameter(in, "in");

		// Reads back in exactly the order writeToParcel wrote: long, long, int, long, float, int,
		// then the list. Swapping two reads would silently mix up the values.
		this.startTime = in.readLong();
		this.duration = in.readLong();
		this.nRepeats = in.readInt();
		this.repeatPeriod = in.readLong();
		this.baseFreq = in.readFloat();
		this.nSensors = in.readInt();
		this.sources = in.createTypedArrayList(Source.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<AcquisitionScheduled> CREATOR = new Creator<AcquisitionScheduled>() {
		@Override
		public AcquisitionScheduled createFromParcel(Parcel source) {
			Intrinsics.checkNotNullParameter(source, "source");

			return new AcquisitionScheduled(source);
		}

		@Override
		public AcquisitionScheduled[] newArray(int size) {
			return new AcquisitionScheduled[size];
		}
	};

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		private Companion() {}
	}

	public AcquisitionScheduled() {}

	public static final Companion Companion = new Companion(null);
}
