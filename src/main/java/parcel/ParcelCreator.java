/*
 * Creates Parcelable objects during Android parcel unpacking; only kind 11 is handled, giving
 * Credentials read from the parcel or a Credentials array.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.Credentials;

/**
 * Parcel creator shared by several Parcelable classes; the kind picks the class.
 */
@SuppressWarnings("rawtypes")
public final class ParcelCreator implements Parcelable.Creator {
    private final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        if (kind == 11) {
            return new Credentials(in);
        }
        // Any other kind throws IllegalStateException naming it, e.g. kind 3 gives "unknown parcel
        // kind 3".
        throw new IllegalStateException("unknown parcel kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 11) {
            return new Credentials[size];
        }
        throw new IllegalStateException("unknown parcel kind " + kind);
    }
}
