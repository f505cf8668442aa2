/*
 * Holds the properties gathered for one device and carries them across Android process boundaries
 * as a Parcelable. The protected Parcel constructor and writeToParcel form a pair: both walk the
 * seven fields in the same fixed order. CREATOR, which Android finds by that exact field name,
 * calls that constructor to rebuild an instance. Product and firmware sit in public fields; the
 * rest sit behind final accessors.
 */
package info.telvavo.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the property chain learns about a device: product and versions (VERSION), description
 * (DESCRIPTION), unique identifier (GET_UID) and SD card size (GET_SD_SIZE). A firmware version
 * of -1 means it is not known yet.
 */
public class DeviceProperties implements Parcelable {
    public int productID;
    public int fwVersion = -1;
    private String path;
    private int hwVersion;
    private String description;
    private String uid;
    private long memorySize;

    public DeviceProperties() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (int, int, string, int,
     * string, string, long). Adding or reordering a field in only one of the two shifts every
     * later read.
     */
    protected DeviceProperties(Parcel in) {
        productID = in.readInt();
        fwVersion = in.readInt();
        path = in.readString();
        hwVersion = in.readInt();
        description = in.readString();
        uid = in.readString();
        memorySize = in.readLong();
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getHwVersion() {
        return hwVersion;
    }

    public final void setHwVersion(int hwVersion) {
        this.hwVersion = hwVersion;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final long getMemorySize() {
        return memorySize;
    }

    public final void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productID);
        dest.writeInt(fwVersion);
        dest.writeString(path);
        dest.writeInt(hwVersion);
        dest.writeString(description);
        dest.writeString(uid);
        dest.writeLong(memorySize);
    }

    public static final Creator<DeviceProperties> CREATOR = new Creator<DeviceProperties>() {
        @Override
        public DeviceProperties createFromParcel(Parcel in) {
            return new DeviceProperties(in);
        }

        @Override
        public DeviceProperties[] newArray(int size) {
            return new DeviceProperties[size];
        }
    };
}
