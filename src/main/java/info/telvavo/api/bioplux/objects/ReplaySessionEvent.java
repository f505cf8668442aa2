/*
 * Carries a replay-session report (a device identifier with counts of missing and total blocks)
 * between Android components as a Parcelable. All three values are fixed at construction, and only
 * the identifier has a getter.
 */
package info.telvavo.api.bioplux.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class ReplaySessionEvent implements Parcelable {
    private final String identifier;
    private final int missingBlocks;
    private final int totalBlocks;

    public ReplaySessionEvent(String identifier,int missingBlocks,int totalBlocks){
        this.missingBlocks = missingBlocks;
        this.totalBlocks = totalBlocks;
        this.identifier = identifier;
    }
    /**
     * Reads the identifier, then missingBlocks, then totalBlocks, in the same order writeToParcel
     * uses. A mismatch would swap the two counts.
     */
    public ReplaySessionEvent(Parcel in) {
        String textTemp = in.readString();
        // a missing string is stored as the text "null"
        this.identifier = String.valueOf(textTemp != null?textTemp.toString():null);
        this.missingBlocks = in.readInt();
        this.totalBlocks = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.identifier);
        parcel.writeInt(this.missingBlocks);
        parcel.writeInt(this.totalBlocks);
    }

    /**
     * Android's Parcelable lookup uses this public static field, and the nested class's private
     * constructor keeps it the sole instance.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Creator<ReplaySessionEvent> {

        private CREATOR() {}

        @Override
        public ReplaySessionEvent createFromParcel(Parcel in) {
            return new ReplaySessionEvent(in);
        }

        @Override
        public ReplaySessionEvent[] newArray(int size) {
            return new ReplaySessionEvent[size];
        }
    }
    public final String getIdentifier() {
        return this.identifier;
    }

    @Override
    public String toString() {
        return "ReplaySessionEvent{identifier=\'" + identifier + "\', missingBlocks=" + missingBlocks + ", totalBlocks=" + totalBlocks + "}";
    }
}
