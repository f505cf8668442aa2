/*
 * Holds a light sensor's wavelength and gamma alongside the common SensorProperties data and lets
 * the whole object cross process boundaries as an Android Parcelable. Objects built with the value
 * constructor carry wavelength 0 and gamma 0.0 until setLightSensorCharacteristics or the single
 * setters are called. writeToParcel emits the int and double first and then the shared fields, and
 * the Parcel constructor used by CREATOR consumes them in that same sequence.
 */
package info.telvavo.api.bioplux.objects.sensors;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor;
import info.telvavo.api.bioplux.objects.SensorType;
import info.telvavo.api.bioplux.objects.sensors.base.SensorProperties;

import java.util.Arrays;

public final class LightSensor extends SensorProperties {

    /**
     * Looked up by Android under this exact name to recreate LightSensor instances; the null
     * marker only chooses the public constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private int wavelength;
    private double gamma;

    /**
     * Only the shared properties are set here; wavelength and gamma remain 0 and 0.0.
     */
    public LightSensor(byte[] uid, int formatVersion, SensorClass sensorClass, int serialNumber, int hwVersion, SensorType sensorType, long timestamp, SensorSleeveColor sensorSleeveColor, int port) {
        super(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timestamp, sensorSleeveColor, port);
    }

    public final double getGamma() {
        return this.gamma;
    }

    public final int getWavelength() {
        return this.wavelength;
    }

    public final void setGamma(double gamma) {
        this.gamma = gamma;
    }

    /**
     * Replaces both light characteristics at once; no range checks are applied.
     */
    public final void setLightSensorCharacteristics(int wavelength, double gamma) {
        this.wavelength = wavelength;
        this.gamma = gamma;
    }

    public final void setWavelength(int wavelength) {
        this.wavelength = wavelength;
    }

    @Override
    public String toString() {
        // Concatenation prints a null sensor class as "null" rather than failing.
        SensorClass sensorClass = getSensorClass();
        int wavelength = this.wavelength;
        double gamma = this.gamma;
        byte[] uid = getUid();
        int formatVersion = getFormatVersion();
        int serialNumber = getSerialNumber();
        int hwVersion = getHwVersion();
        SensorType sensorType = getSensorType();
        long timestamp = getTimestamp();
        SensorSleeveColor sensorSleeveColor = getSensorSleeveColor();
        int port = getPort();
        return "LightSensor{sensorClass=" + sensorClass + ", wavelength=" + wavelength + ", gamma=" + gamma + ", uid=" + Arrays.toString(uid) + ", formatVersion=" + formatVersion + ", serialNumber=" + serialNumber + ", hwVersion=" + hwVersion + ", sensorType=" + sensorType + ", timestamp=" + timestamp + ", sensorSleeveColor=" + sensorSleeveColor + ", port=" + port + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        // This type has no enum fields, so the write order starts directly with the int wavelength
        // and the double gamma.
        parcel.writeInt(this.wavelength);
        parcel.writeDouble(this.gamma);
        parcel.writeInt(getFormatVersion());
        parcel.writeInt(getSensorClass() == null ? -1 : getSensorClass().ordinal());
        parcel.writeInt(getSerialNumber());
        parcel.writeInt(getHwVersion());
        parcel.writeParcelable(getSensorType(), flags);
        parcel.writeLong(getTimestamp());
        // No null guard is written, so a null sleeve color makes ordinal() throw here.
        parcel.writeInt(getSensorSleeveColor().ordinal());
        parcel.writeByteArray(getUid());
        parcel.writeInt(getPort());
    }

    public static final class CREATOR implements Parcelable.Creator<LightSensor> {
        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        private CREATOR() {
        }

        @Override
        public LightSensor createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new LightSensor(parcel);
        }

        @Override
        public LightSensor[] newArray(int size) {
            return new LightSensor[size];
        }
    }

    /**
     * The superclass's no-argument constructor runs implicitly first; every shared field is then
     * restored through the super setters.
     */
    public LightSensor(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");

        this.wavelength = parcel.readInt();
        // Must stay readDouble to match writeDouble; any other read type would shift every later
        // value out of place.
        this.gamma = parcel.readDouble();
        super.setFormatVersion(parcel.readInt());
        int readInt = parcel.readInt();
        // -1 restores a null sensor class; any other value indexes values(), and an out-of-range
        // index throws.
        super.setSensorClass(readInt == -1 ? null : SensorClass.values()[readInt]);
        super.setSerialNumber(parcel.readInt());
        super.setHwVersion(parcel.readInt());
        super.setSensorType(parcel.readParcelable(SensorType.class.getClassLoader()));
        super.setTimestamp(parcel.readLong());
        int readInt2 = parcel.readInt();
        // A -1 is turned into SensorSleeveColor.UNKNOWN, so the restored color is never null.
        super.setSensorSleeveColor(readInt2 == -1 ? SensorSleeveColor.UNKNOWN : SensorSleeveColor.values()[readInt2]);
        byte[] createByteArray = parcel.createByteArray();
        // Throws if the parcel held a null array, so a LightSensor is never left with a null uid.
        Intrinsics.checkNotNull(createByteArray);
        super.setUid(createByteArray);
        super.setPort(parcel.readInt());
    }
}
