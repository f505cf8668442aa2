/*
 * Wraps a list of SD card Session objects so it can travel in an Android Parcel. writeToParcel
 * stores the list with writeTypedList, and the Parcel constructor, reached through CREATOR,
 * rebuilds it with Session.CREATOR in the same order.
 */
package info.telvavo.api.bioplux.objects.sdCard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @params sessionList :  List<Session> Object includes sd card sessions.
 */
public class Sessions implements Parcelable {
    public List<? extends Session> sessionList;

    public Sessions(List<? extends Session> sessionList) {
        this.sessionList = sessionList;
    }

    /**
     * Creates the class instance with the values.
     *
     * @param in the byte store which contains all data
     */
    public Sessions(Parcel in) {
        // Reads back exactly the typed list that writeToParcel wrote; a null sessionList written
        // there comes back as null here.
        final List<Session> readList = in.createTypedArrayList(Session.CREATOR);

        // Null is rejected, so an instance rebuilt from a Parcel always holds a list.
        if (readList == null) {
            throw new NullPointerException();
        }
        this.sessionList = readList;
    }

    @Override
    public String toString() {
        return "Sessions{" +
                "sessionList=" + sessionList +
                '}';
    }

    public static final Creator<Sessions> CREATOR = new Creator<Sessions>() {
        @Override
        public Sessions createFromParcel(Parcel in) {
            return new Sessions(in);
        }

        @Override
        public Sessions[] newArray(int size) {
            return new Sessions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.sessionList);
    }
}
