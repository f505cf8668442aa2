/*
 * Holds the fixed header fields of an SD card session as decoded by Session's parser. These are
 * the header version, header and data block counts, device version and identifier, base frequency,
 * start time, frame count and schedule ID. It travels between processes as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, with device and
 * macAddress written as nested Parcelables.
 */
package info.telvavo.api.bioplux.objects.sdCard;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.PLUXDevice;
import info.telvavo.api.bioplux.objects.DeviceUniqueIdentifier;

public final class SessionInfo implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    private int headerVersion;
    private int nHeaderBlocks; // Number of blocks needed to store the configuration

    public PLUXDevice device;
    public DeviceUniqueIdentifier macAddress;

    /**
     * Filled from four little-endian header bytes read as a float.
     */
    public float baseFreq;

    public long startTime; // Date and timestamp of the start of the session


    private int nFrames;
    /**
     * Stored as a long, although the parser fills it from a four-byte merge.
     */
    public long scheduleID;

    private int nDataBlocks;


    public final int getHeaderVersion() {
        return this.headerVersion;
    }

    public final int getnDataBlocks() {
        return this.nDataBlocks;
    }

    public final int getnFrames() {
        return this.nFrames;
    }

    public final int getnHeaderBlocks() {
        return this.nHeaderBlocks;
    }

    public final void setHeaderVersion(int headerVersion) {
        this.headerVersion = headerVersion;
    }

    public final void setnDataBlocks(int nDataBlocks) {
        this.nDataBlocks = nDataBlocks;
    }

    public final void setnFrames(int nFrames) {
        this.nFrames = nFrames;
    }

    public final void setnHeaderBlocks(int nHeaderBlocks) {
        this.nHeaderBlocks = nHeaderBlocks;
    }

    @Override
    public String toString() {
        // device is printed without a field label, unlike the other values.
        return "SessionInfo{headerVersion=" + this.headerVersion + ", nHeaderBlocks=" + this.nHeaderBlocks + ", " + this.device + ", macAddress='" + this.macAddress + "', baseFreq=" + this.baseFreq + ", startTime=" + this.startTime + ", nFrames=" + this.nFrames + ", scheduleID=" + this.scheduleID + ", nDataBlocks=" + this.nDataBlocks + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.headerVersion);
        dest.writeInt(this.nHeaderBlocks);
        // Written through writeParcelable, so the reader needs the class loaders of PLUXDevice and
        // DeviceUniqueIdentifier to rebuild them.
        dest.writeParcelable((Parcelable)this.device, flags);
        dest.writeParcelable((Parcelable)this.macAddress, flags);
        dest.writeFloat(this.baseFreq);
        dest.writeLong(this.startTime);
        dest.writeInt(this.nFrames);
        dest.writeLong(this.scheduleID);
        dest.writeInt(this.nDataBlocks);
    }

    public SessionInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping nFrames and scheduleID, for
     * example, would misread an int and a long and shift every following field.
     */
    public SessionInfo(Parcel in) {
        Intrinsics.checkNotNullParameter(in, "in");
        headerVersion = in.readInt();
        nHeaderBlocks = in.readInt();
        device = (PLUXDevice) in.readParcelable(PLUXDevice.class.getClassLoader());
        macAddress = in.readParcelable(DeviceUniqueIdentifier.class.getClassLoader());
        baseFreq = in.readFloat();
        startTime = in.readLong();
        nFrames = in.readInt();
        scheduleID = in.readLong();
        nDataBlocks = in.readInt();
    }

    public static final class CREATOR implements Parcelable.Creator<SessionInfo> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {}

        @Override
        public SessionInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new SessionInfo(parcel);
        }

        @Override
        public SessionInfo[] newArray(int size) {
            return new SessionInfo[size];
        }
    }
}
