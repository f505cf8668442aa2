package info.telvavo.api.bioplux.objects.sensors;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor;
import info.telvavo.api.bioplux.objects.SensorType;
import info.telvavo.api.bioplux.objects.sensors.base.SensorProperties;

import java.util.Arrays;
import java.util.Objects;

/**
 * The ECG sensor object.
 * <p>
 * params highCutFreq The ecg specific high cut frequency characteristic
 * params lowCutFreq The ecg specific low cut frequency characteristic
 * params voltageGain The ecg specific voltage gain characteristic
 * params voltageGainLowOutBand The voltage gain in low out band
 * params voltageGainHighPassPole The voltage gain in high pass pole
 * params voltageGainLowPassPole The voltage gain in low pass pole
 * params voltageGainHighOutBand The voltage gain in high out band
 * params voltageGainPassBand The voltage gain in pass band
 * params cmrrPassBand The cmrr in pass band
 */
public class EcgSensor extends SensorProperties {
    private double highCutFreq;
    private double lowCutFreq;
    private int voltageGain;

    private double voltageGainLowOutBand;
    private double voltageGainHighPassPole;
    private double voltageGainLowPassPole;
    private double voltageGainHighOutBand;
    private double voltageGainPassBand;
    private double cmrrPassBand;

    public EcgSensor(byte[] uid, int formatVersion, SensorClass sensorClass, int serialNumber, int hwVersion, SensorType type, long timestamp, SensorSleeveColor color, int port) {
        // A null color is refused here, because writeToParcel calls ordinal() on it without a
        // check.
        super(uid, formatVersion, sensorClass, serialNumber, hwVersion, type, timestamp, Objects.requireNonNull(color), port);
    }

    /**
     * Creates the class instance with the values.
     *
     * @param in the byte store which contains all data
     */
    public EcgSensor(Parcel in) {
        // The nine ECG values are read first, in the order writeToParcel writes them. voltageGain
        // is the only int among them, so it must stay a readInt at the third position, or every
        // later value is misread.
        highCutFreq = in.readDouble();
        lowCutFreq = in.readDouble();
        voltageGain = in.readInt();
        voltageGainLowOutBand = in.readDouble();
        voltageGainHighPassPole = in.readDouble();
        voltageGainLowPassPole = in.readDouble();
        voltageGainHighOutBand = in.readDouble();
        voltageGainPassBand = in.readDouble();
        cmrrPassBand = in.readDouble();

        // The shared SensorProperties fields follow, in the same order as in AccSensor, AnsaSensor
        // and DefaultSensor.
        setFormatVersion(in.readInt());
        int readSensorClass = in.readInt();
        SensorClass sClass = null;
        // -1 stands for a null class. Other values are ordinals into SensorClass.values(), so
        // reordering that enum changes the decoded class, and an unknown value throws
        // ArrayIndexOutOfBoundsException.
        if (readSensorClass != -1) {
            sClass = SensorClass.values()[readSensorClass];
        }
        setSensorClass(sClass);
        setSerialNumber(in.readInt());
        setHwVersion(in.readInt());
        setSensorType(in.readParcelable(SensorType.class.getClassLoader()));
        setTimestamp(in.readLong());

        int readSensorSleeveC = in.readInt();
        SensorSleeveColor sleeveColor = SensorSleeveColor.UNKNOWN;
        // -1 decodes to UNKNOWN rather than null.
        if (readSensorSleeveC != -1) {
            sleeveColor = SensorSleeveColor.values()[readSensorSleeveC];
        }
        setSensorSleeveColor(sleeveColor);
        byte[] readUid = in.createByteArray();
        // createByteArray gives null for a null written array; that is rejected, so the uid is
        // never null after reading.
        if (readUid == null) {
            throw new NullPointerException();
        }
        setUid(readUid);
        setPort(in.readInt());
    }

    /**
     * Android finds this by the name CREATOR, so it must stay public, static and final.
     */
    public static final Parcelable.Creator<EcgSensor> CREATOR = new Parcelable.Creator<EcgSensor>() {
        @Override
        public EcgSensor createFromParcel(Parcel in) {
            return new EcgSensor(in);
        }

        @Override
        public EcgSensor[] newArray(int size) {
            return new EcgSensor[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    /**
     * Public setter for the ECG sensor characteristics.
     *
     * @param highCutFreq high cut frequency
     * @param lowCutFreq low cut frequency
     * @param voltageGain voltage gain
     */
    public final void setEcgSensorCharacteristics(double highCutFreq, double lowCutFreq, int voltageGain) {
        // Only the three filter and gain characteristics are set; the six measurement values are
        // left unchanged.
        setHighCutFreq(highCutFreq);
        setLowCutFreq(lowCutFreq);
        setVoltageGain(voltageGain);
    }

    /**
     * Public setter for the ECG sensor measurement data.
     *
     * @param md1 voltageGainLowOutBand
     * @param md2 voltageGainHighPassPole
     * @param md3 voltageGainLowPassPole
     * @param md4 voltageGainHighOutBand
     * @param md5 voltageGainPassBand
     * @param md6 cmrrPassBand
     */
    public final void setEcgSensorMeasurementData(double md1, double md2,
                                                  double md3, double md4, double md5,
                                                  double md6) {
        // Parameters map by position, md1 to voltageGainLowOutBand through md6 to cmrrPassBand.
        // Swapping arguments at a call site silently stores values in the wrong fields.
        setVoltageGainLowOutBand(md1);
        setVoltageGainHighPassPole(md2);
        setVoltageGainLowPassPole(md3);
        setVoltageGainHighOutBand(md4);
        setVoltageGainPassBand(md5);
        setCmrrPassBand(md6);
    }

    /**
     * Public getter for the ECG sensor highCut characteristic.
     */
    public final double getHighCutFreq() {
        return this.highCutFreq;
    }

    /**
     * Public getter for the ECG sensor lowCut characteristic.
     */
    public final double getLowCutFreq() {
        return this.lowCutFreq;
    }

    /**
     * Public getter for the ECG sensor voltageGain characteristic.
     */
    public final int getVoltageGain() {
        return this.voltageGain;
    }

    /**
     * Public getter for the ECG sensor voltageGainLowOutBand characteristic.
     */
    public final double getVoltageGainLowOutBand() {
        return this.voltageGainLowOutBand;
    }

    /**
     * Public getter for the ECG sensor voltageGainHighPassPole characteristic.
     */
    public final double getVoltageGainHighPassPole() {
        return this.voltageGainHighPassPole;
    }

    /**
     * Public getter for the ECG sensor voltageGainLowPassPole characteristic.
     */
    public final double getVoltageGainLowPassPole() {
        return this.voltageGainLowPassPole;
    }

    /**
     * Public getter for the ECG sensor voltageGainHighOutBand characteristic.
     */
    public final double getVoltageGainHighOutBand() {
        return this.voltageGainHighOutBand;
    }

    /**
     * Public getter for the ECG sensor voltageGainPassBand characteristic.
     */
    public final double getVoltageGainPassBand() {
        return this.voltageGainPassBand;
    }

    /**
     * Public getter for the ECG sensor cmrrPassBand characteristic.
     */
    public final double getCmrrPassBand() {
        return this.cmrrPassBand;
    }

    /**
     * Public setter for the ECG sensor high cut characteristic.
     */
    public final void setHighCutFreq(double hCutFreq) {
        this.highCutFreq = hCutFreq;
    }

    /**
     * Public setter for the ECG sensor low cut characteristic.
     */
    public final void setLowCutFreq(double lCutFreq) {
        this.lowCutFreq = lCutFreq;
    }

    /**
     * Public setter for the ECG sensor voltage gain characteristic.
     */
    public final void setVoltageGain(int vG) {
        this.voltageGain = vG;
    }

    /**
     * Public setter for the ECG sensor voltage gain characteristic.
     */
    public final void setVoltageGainLowOutBand(double md1) {
        this.voltageGainLowOutBand = md1;
    }

    /**
     * Public setter for the ECG sensor voltage gain characteristic.
     */
    public final void setVoltageGainHighPassPole(double md2) {
        this.voltageGainHighPassPole = md2;
    }

    /**
     * Public setter for the ECG sensor voltage gain characteristic.
     */
    public final void setVoltageGainLowPassPole(double md3) {
        this.voltageGainLowPassPole = md3;
    }

    /**
     * Public setter for the ECG sensor voltage gain characteristic.
     */
    public final void setVoltageGainHighOutBand(double md4) {
        this.voltageGainHighOutBand = md4;
    }

    /**
     * Public setter for the ECG sensor voltage gain characteristic.
     */
    public final void setVoltageGainPassBand(double md5) {
        this.voltageGainPassBand = md5;
    }

    /**
     * Public setter for the ECG sensor cmrr pass band characteristic.
     */
    public final void setCmrrPassBand(double md6) {
        this.cmrrPassBand = md6;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is fixed: nine ECG values with voltageGain as an int, then the shared
        // fields. EcgSensor(Parcel) reads them back in this order.
        dest.writeDouble(this.highCutFreq);
        dest.writeDouble(this.lowCutFreq);
        dest.writeInt(this.voltageGain);
        dest.writeDouble(this.voltageGainLowOutBand);
        dest.writeDouble(this.voltageGainHighPassPole);
        dest.writeDouble(this.voltageGainLowPassPole);
        dest.writeDouble(this.voltageGainHighOutBand);
        dest.writeDouble(this.voltageGainPassBand);
        dest.writeDouble(this.cmrrPassBand);

        dest.writeInt(this.getFormatVersion());
        // A null sensor class is encoded as -1.
        dest.writeInt(this.getSensorClass() == null ? (-1) : this.getSensorClass().ordinal());
        dest.writeInt(this.getSerialNumber());
        dest.writeInt(this.getHwVersion());
        dest.writeParcelable(this.getSensorType(), flags);
        dest.writeLong(this.getTimestamp());
        // There is no null check here, so a null sleeve color throws NullPointerException.
        dest.writeInt(this.getSensorSleeveColor().ordinal());
        dest.writeByteArray(this.getUid());
        dest.writeInt(this.getPort());
    }

    @Override
    public String toString() {
        // The uid bytes are printed through Arrays.toString rather than as an array reference.
        return "EcgSensor{" +
                "sensorClass=" + this.getSensorClass() +
                ", highCutFreq=" + this.highCutFreq +
                ", lowCutFreq=" + this.lowCutFreq +
                ", voltageGain=" + this.voltageGain +
                ", voltageGainLowOutBand=" + this.voltageGainLowOutBand +
                ", voltageGainHighPassPole=" + this.voltageGainHighPassPole +
                ", voltageGainLowPassPole=" + this.voltageGainLowPassPole +
                ", voltageGainHighOutBand=" + this.voltageGainHighOutBand +
                ", voltageGainPassBand=" + this.voltageGainPassBand +
                ", cmrrPassBand=" + this.cmrrPassBand +
                ", uid=" + Arrays.toString(this.getUid()) +
                ", formatVersion=" + this.getFormatVersion() +
                ", serialNumber=" + this.getSerialNumber() +
                ", hwVersion=" + this.getHwVersion() +
                ", sensorType=" + this.getSensorType() +
                ", timestamp=" + this.getTimestamp() +
                ", sensorSleeveColor=" + this.getSensorSleeveColor() +
                ", port=" + this.getPort() +
                '}';
    }
}
