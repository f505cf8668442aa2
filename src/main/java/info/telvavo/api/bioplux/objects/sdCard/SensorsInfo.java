/*
 * Groups the sensor configurations decoded for a session with a sensor count. The count and the
 * list are set separately, and nothing here keeps them equal; Session's parser sets both from the
 * same count byte. The object is written to a parcel with writeList and rebuilt with readList,
 * including each SensorConfiguration.
 */
package info.telvavo.api.bioplux.objects.sdCard;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SensorsInfo implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);

    public SensorsInfo() {

    }

    private int nSensors;
    /**
     * Null after the no-argument constructor until setSensorsConfiguration is called.
     */
    private List<? extends SensorConfiguration>  sensorsConfiguration;

    public final List<SensorConfiguration> getSensorsConfiguration() {
        // Unchecked cast of the wildcard list; the stored list itself is returned, so changes
        // through it affect this object.
        return (List<SensorConfiguration>)this.sensorsConfiguration;
    }

    public final int getnSensors() {
        return this.nSensors;
    }

    public final void setSensorsConfiguration(List<? extends SensorConfiguration> sensorsConfiguration) {
        this.sensorsConfiguration = sensorsConfiguration;
    }

    public final void setnSensors(int nSensors) {
        this.nSensors = nSensors;
    }

    @Override
    public String toString() {
        return "SensorsInfo{nSensors=" + this.nSensors + ", sensorsConfiguration=" + this.sensorsConfiguration + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.nSensors);
        // writeList writes each element as a Parcelable value, which readList can rebuild only
        // with a class loader that can find SensorConfiguration.
        dest.writeList((List)this.sensorsConfiguration);
    }

    public SensorsInfo(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        nSensors = parcel.readInt();
        // readList appends into an existing list, so a fresh ArrayList is created first.
        this.sensorsConfiguration = new ArrayList<SensorConfiguration>();
        parcel.readList(this.sensorsConfiguration, SensorConfiguration.class.getClassLoader());
    }

    public static final class CREATOR implements Parcelable.Creator<SensorsInfo> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {}

        @Override
        public SensorsInfo createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new SensorsInfo(parcel);
        }

        @Override
        public SensorsInfo[] newArray(int size) {
            return new SensorsInfo[size];
        }
    }
}
