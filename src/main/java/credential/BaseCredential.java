/*
 * Holds a user name and password and round-trips them through a Parcel. writeToParcel writes the
 * user name and then the password, and the Parcel constructor reads them back in that same order,
 * so both sides must keep the order or the two values swap.
 */
package credential;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user name and password pair that writes itself to a Parcel in that order.
 */
public abstract class BaseCredential implements Parcelable {
    private final String username;
    private final String password;

    protected BaseCredential(String username, String password) {
        this.username = username;
        this.password = password;
    }

    protected BaseCredential(Parcel in) {
        this(in.readString(), in.readString());
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(password);
    }
}
