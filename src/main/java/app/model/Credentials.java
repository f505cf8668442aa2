/*
 * Parcelable username and password pair. One constructor takes the two strings and the other reads
 * from a Parcel, and both defer to BaseCredential.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import credential.BaseCredential;

import parcel.ParcelCreator;

public final class Credentials extends BaseCredential {

    public static final Parcelable.Creator<Credentials> CREATOR = new ParcelCreator(11);

    public Credentials(String username, String password) {
        super(username, password);
    }

    public Credentials(Parcel in) {
        super(in);
    }
}
