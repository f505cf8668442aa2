/*
 * Builds a typed sensor object from a raw sensor descriptor frame. getSensor parses the common
 * header fields from fixed offsets of cleanData, picks the concrete class through the
 * ordinal-to-case table for the given SensorClass, and constructs it with that header. It then
 * hands one or two byte slices to a private setter that decodes class-specific calibration values
 * and pushes them into the sensor. Each setter casts the sensor to the type getSensor just
 * created, so cases and setters must stay paired. UNKNOWN yields an UnknownSensor with only uid
 * and port; a null or unlisted class yields a DefaultSensor with the header alone.
 */
package info.telvavo.api.bioplux.utils;

import collections.ByteRanges;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Charsets;

import info.telvavo.api.bioplux.enums.sensors.EmgSensorVariant;
import info.telvavo.api.bioplux.enums.sensors.ForceSensorUnit;
import info.telvavo.api.bioplux.enums.sensors.ForceSensorVariant;
import info.telvavo.api.bioplux.enums.sensors.RespSensorVariant;
import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.enums.sensors.SensorSleeveColor;
import info.telvavo.api.bioplux.enums.sensors.SpO2SensorVariant;
import info.telvavo.api.bioplux.objects.SensorType;
import info.telvavo.api.bioplux.objects.sensors.AccSensor;
import info.telvavo.api.bioplux.objects.sensors.AnsaSensor;
import info.telvavo.api.bioplux.objects.sensors.DefaultSensor;
import info.telvavo.api.bioplux.objects.sensors.EcgSensor;
import info.telvavo.api.bioplux.objects.sensors.EdaBvpSensor;
import info.telvavo.api.bioplux.objects.sensors.EegGoniRespSensor;
import info.telvavo.api.bioplux.objects.sensors.EmgSensor;
import info.telvavo.api.bioplux.objects.sensors.ForceSensor;
import info.telvavo.api.bioplux.objects.sensors.LightSensor;
import info.telvavo.api.bioplux.objects.sensors.RespSensor;
import info.telvavo.api.bioplux.objects.sensors.SpO2Sensor;
import info.telvavo.api.bioplux.objects.sensors.UnknownSensor;
import info.telvavo.api.bioplux.objects.sensors.base.BaseSensor;
import info.telvavo.api.bioplux.objects.sensors.base.SensorProperties;
import info.telvavo.api.utils.BitwiseOperations;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SensorFactory {
    private static final String TAG = "BiopluxFrameDecoder";
    public static final SensorFactory INSTANCE = new SensorFactory();

    private SensorFactory() {
    }

    private final void setAccSensor(BaseSensor sensor, byte[] characteristics, byte[] measurementData) {
        // The first characteristic byte becomes a one-character group name decoded as UTF-8.
        String groupName = new String(new byte[]{(byte) characteristics[0]}, Charsets.UTF_8);
        int scale = characteristics[1] & 0xff;
        int resolution = BitwiseOperations.mergeBytes(characteristics[2], characteristics[3]);
        // Sensitivities are assembled low byte first from bytes 4–5 and 6–7, then divided by 10:
        // bytes 0xE8, 0x03 give 1000, hence 100.0.
        double sensitivityX = ((characteristics[4] & 0xFF) | (characteristics[5] & 0xFF) << 8) / 10.0;
        double sensitivityY = ((characteristics[6] & 0xFF) | (characteristics[7] & 0xFF) << 8) / 10.0;
        // Static values are the merged measurement bytes shifted left by 4, which multiplies them
        // by 16: a merged 100 becomes 1600.
        int staticValueX = BitwiseOperations.mergeBytes(measurementData[0], measurementData[1]) << 4;
        int staticValueY = BitwiseOperations.mergeBytes(measurementData[2], measurementData[3]) << 4;

        ((AccSensor) sensor).setAccSensorCharacteristics(groupName, scale, resolution,
                sensitivityX, sensitivityY, staticValueX, staticValueY);
    }

    private final void setAnsaSensor(BaseSensor sensor, byte[] characteristics) {
        // Each calibration value merges four bytes and multiplies the result by -3 before it is
        // stored as a double; getSensor passes the slice bounded by 32 and 48 here, not the first
        // slice.
        double staticValueA = BitwiseOperations.mergeBytes(characteristics[0], characteristics[1], characteristics[2], characteristics[3]) * (-3);
        double staticValueB = BitwiseOperations.mergeBytes(characteristics[4], characteristics[5], characteristics[6], characteristics[7]) * (-3);

        ((AnsaSensor) sensor).setAnsaSensorCalibration(staticValueA, staticValueB);
    }

    private final void setEcgEmgSensor(BaseSensor sensor, byte[] characteristics, byte[] measurementData) {
        // Characteristics give gain and supply voltage in tenths (a merged 50 becomes 5.0) and an
        // interval as a raw integer; the six measurement values that follow are all in hundredths,
        // so a merged 1234 yields 12.34.
        double gain = BitwiseOperations.mergeBytes(characteristics[0], characteristics[1]) / 10.0;
        double vCC = BitwiseOperations.mergeBytes(characteristics[2], characteristics[3]) / 10.0;
        int intervalToCalcResult = BitwiseOperations.mergeBytes(characteristics[4], characteristics[5]);
        double eValueBasic = BitwiseOperations.mergeBytes(measurementData[0], measurementData[1]) / 100.0;
        double eValueGetDynamic = BitwiseOperations.mergeBytes(measurementData[2], measurementData[3]) / 100.0;
        double dValueBasic = BitwiseOperations.mergeBytes(measurementData[4], measurementData[5]) / 100.0;
        double dValueGetDynamic = BitwiseOperations.mergeBytes(measurementData[6], measurementData[7]) / 100.0;
        double sdnn = BitwiseOperations.mergeBytes(measurementData[8], measurementData[9]) / 100.0;
        double rmssd = BitwiseOperations.mergeBytes(measurementData[10], measurementData[11]) / 100.0;
        // The stored class chooses the cast: ECG goes to EcgSensor, and any other class is cast to
        // EmgSensor, which holds only while getSensor calls this for ECG and EMG alone.
        if (((SensorProperties) sensor).getSensorClass() == SensorClass.ECG) {
            ((EcgSensor) sensor).setEcgSensorCharacteristics(gain, vCC, intervalToCalcResult);
            ((EcgSensor) sensor).setEcgSensorMeasurementData(eValueBasic, eValueGetDynamic, dValueBasic, dValueGetDynamic, sdnn, rmssd);
        } else {
            // Only the EMG path reads byte 6, turning it into a variant through the enum lookup.
            EmgSensorVariant sensorMode = EmgSensorVariant.Companion.getEmgSensorVariant((byte) (characteristics[6] & 0xFF));
            ((EmgSensor) sensor).setEmgSensorCharacteristics(gain, vCC, intervalToCalcResult, sensorMode);
            ((EmgSensor) sensor).setEmgSensorMeasurementData(eValueBasic, eValueGetDynamic, dValueBasic, dValueGetDynamic, sdnn, rmssd);
        }
    }

    private final void setEdaBvpSensor(BaseSensor sensor, byte[] characteristics) {
        double i = BitwiseOperations.mergeBytes(characteristics[0], characteristics[1]) / 10.0;
        int iGetDynamic = BitwiseOperations.mergeBytes(characteristics[2], characteristics[3]);
        // The dynamic value is scaled by class: a merged 250 gives 2.5 for BVP but 25.0 for EDA.
        double iValueGetDynamic = (((SensorProperties) sensor).getSensorClass() == SensorClass.BVP) ? iGetDynamic / 100.0 : iGetDynamic / 10.0;
        double eBasic = BitwiseOperations.mergeBytes(characteristics[4], characteristics[5]) / 100.0;
        double eValueGetDynamic = BitwiseOperations.mergeBytes(characteristics[6], characteristics[7]) / 100.0;

        ((EdaBvpSensor) sensor).setEdaBvpSensorCharacteristics(i, iValueGetDynamic, eBasic, eValueGetDynamic);
    }

    private final void setEegGoniSensor(BaseSensor sensor, byte[] characteristics) {
        // Voltage and gain are in tenths, while sensitivity stays the raw merged integer; both EEG
        // and GONI arrive here.
        double vcc = (double) BitwiseOperations.mergeBytes(characteristics[0], characteristics[1]) / 10.0;
        double gain = (double) BitwiseOperations.mergeBytes(characteristics[2], characteristics[3]) / 10.0;
        int sensitivity = BitwiseOperations.mergeBytes(characteristics[4], characteristics[5]);

        ((EegGoniRespSensor) sensor).setEegGoniRespSensorCharacteristics(vcc, gain, sensitivity);
    }

    private final void setForceSensor(BaseSensor sensor, byte[] characteristics) {
        // Byte 0 picks the variant; byte 1 packs the unit in its low seven bits and a signed-mode
        // flag in bit 7.
        ForceSensorVariant sensorMode = ForceSensorVariant.Companion.getForceSensorVariant((byte) (characteristics[0] & 0xFF));
        ForceSensorUnit unit = ForceSensorUnit.Companion.getForceSensorUnit((byte) (characteristics[1] & 0xFF & 0x7F));
        boolean unitModeSigned = ((characteristics[1] & 0xFF) & 0x80) == 0x80;
        int numberOfBits = BitwiseOperations.mergeBytes(characteristics[2], characteristics[3]);
        // The low static value is bytes 4 and 5, low byte first; in signed mode bit 15 is forced
        // on, so 0x34, 0x12 gives 0x1234 unsigned and 0x9234 signed.
        int staticValueLow = unitModeSigned ? ((characteristics[5] & 0xFF) << 8 | characteristics[4] & 0xFF | 0x8000) : ((characteristics[5] & 0xFF) << 8 | characteristics[4] & 0xFF);
        // The high static value does the same with bytes 6 and 7; the 0xffff mask drops the sign
        // extension that shifting byte 7 would otherwise carry into the upper bits.
        int staticValueHigh = unitModeSigned ? ((characteristics[6] & 0xFF | (characteristics[7] << 8) & 0xffff) | 0x8000) : ((characteristics[6] & 0xFF | (characteristics[7] << 8)) & 0xffff);
        ((ForceSensor) sensor).setForceSensorCharacteristics(unit, numberOfBits, staticValueLow, staticValueHigh, sensorMode);
    }

    private final void setLightSensor(BaseSensor sensor, byte[] characteristics) {
        int sensitivity = BitwiseOperations.mergeBytes(characteristics[0], characteristics[1]);
        // Alpha is a single unsigned byte in tenths: 25 gives 2.5.
        double alpha = ((characteristics[2] & 0xFF)) / 10.0;

        ((LightSensor) sensor).setLightSensorCharacteristics(sensitivity, alpha);
    }

    private final void setRespSensor(BaseSensor sensor, byte[] characteristics) {
        double vcc = BitwiseOperations.mergeBytes(characteristics[0], characteristics[1]) / 10.0;
        // Gain is in thousandths, unlike the tenths used for voltage and alpha: a merged 1500
        // gives 1.5.
        double gain = BitwiseOperations.mergeBytes(characteristics[2], characteristics[3]) / 1000.0;
        double alpha = BitwiseOperations.mergeBytes(characteristics[4], characteristics[5]) / 10.0;
        RespSensorVariant sensorMode = RespSensorVariant.Companion.getRespSensorVariant((byte) (characteristics[6] & 0xFF));

        ((RespSensor) sensor).setRespSensorCharacteristics(vcc, gain, alpha, sensorMode);
    }

    private final void setSpO2Sensor(BaseSensor sensor, byte[] characteristics) {
        // Two merged byte pairs are followed by two single unsigned bytes and a variant code in
        // byte 6.
        int ibtGetDynamic = BitwiseOperations.mergeBytes(characteristics[0], characteristics[1]);
        int hr = BitwiseOperations.mergeBytes(characteristics[2], characteristics[3]);
        int arterialPressureDiastolic = characteristics[4] & 0xff;
        int o2 = characteristics[5] & 0xff;
        SpO2SensorVariant sensorVariant = SpO2SensorVariant.Companion.getSpO2SensorVariant((byte) (characteristics[6] & 0xFF));

        ((SpO2Sensor) sensor).setSpO2SensorCharacteristics(ibtGetDynamic, hr, arterialPressureDiastolic, o2, sensorVariant);
    }

    /**
     * Header fields are read straight from cleanData up to index 20, so a shorter array throws
     * ArrayIndexOutOfBoundsException; sensorClass may be null.
     */
    public final BaseSensor getSensor(SensorClass sensorClass, byte[] cleanData, int port) {
        Intrinsics.checkParameterIsNotNull(cleanData, "sensorData");

        // Bytes 1 to 6 form the uid, because Arrays.copyOfRange excludes the end index 7.
        byte[] uid = Arrays.copyOfRange(cleanData, 1, 7);
        int formatVersion = cleanData[8] & 0xFF;
        int serialNumber = BitwiseOperations.mergeBytes(cleanData[10], cleanData[11], cleanData[12]);
        // Kept as a signed byte, so widening it to the int parameter makes values from 0x80 up
        // negative.
        byte hwVersion = cleanData[13];
        SensorSleeveColor sensorSleeveColor = SensorSleeveColor.Companion.getSensorSleeveColor(cleanData[20]);
        SensorType sensorType = new SensorType(cleanData[14]);
        // Bytes 16–19 are placed reversed into the low half of a big-endian long, which reads them
        // as a little-endian unsigned 32-bit number: 0x10, 0, 0, 0 gives 16, and then 16000 after
        // the ×1000 scaling.
        long timeValG = ByteBuffer.wrap(new byte[]{0, 0, 0, 0, cleanData[19], cleanData[18], cleanData[17], cleanData[16]}).getLong();
        timeValG *= 1000;

        // Class-specific data: the first slice is requested with bounds 24 and 32, the second with
        // 32 and 48, and each setter indexes into them from 0.
        byte[] foo1 = ByteRanges.copyOfRange(24, 32, cleanData);
        byte[] foo2 = ByteRanges.copyOfRange(32, 48, cleanData);
        // A null class maps to -1 and classes absent from the table hold 0; both land in the
        // default branch.
        switch (sensorClass == null ? -1 : WhenMappings.$EnumSwitchMapping$0[sensorClass.ordinal()]) {
            case 1: {
                EcgSensor sensor = new EcgSensor(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timeValG, sensorSleeveColor, port);
                setEcgEmgSensor(sensor, foo1, foo2);
                return sensor;
            }
            case 2: {
                EmgSensor sensor = new EmgSensor(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timeValG, sensorSleeveColor, port);
                setEcgEmgSensor(sensor, foo1, foo2);
                return sensor;
            }
            case 3:
            // EDA and BVP share one object type; the setter tells them apart by class.
            case 4: {
                EdaBvpSensor sensor = new EdaBvpSensor(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timeValG, sensorSleeveColor, port);
                setEdaBvpSensor(sensor, foo1);
                return sensor;
            }
            case 5: {
                AccSensor sensor = new AccSensor(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timeValG, sensorSleeveColor, port);
                setAccSensor(sensor, foo1, foo2);
                return sensor;
            }
            case 6:
            // EEG and GONI share EegGoniRespSensor, while RESP has its own type and decoder.
            case 7: {
                EegGoniRespSensor sensor = new EegGoniRespSensor(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timeValG, sensorSleeveColor, port);
                setEegGoniSensor(sensor, foo1);
                return sensor;
            }
            case 8: {
                RespSensor sensor = new RespSensor(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timeValG, sensorSleeveColor, port);
                setRespSensor(sensor, foo1);
                return sensor;
            }
            case 9: {
                ForceSensor sensor = new ForceSensor(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timeValG, sensorSleeveColor, port);
                setForceSensor(sensor, foo1);
                return sensor;
            }
            case 10: {
                LightSensor sensor = new LightSensor(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timeValG, sensorSleeveColor, port);
                setLightSensor(sensor, foo1);
                return sensor;
            }
            case 11: {
                SpO2Sensor sensor = new SpO2Sensor(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timeValG, sensorSleeveColor, port);
                setSpO2Sensor(sensor, foo1);
                return sensor;
            }
            case 12: {
                AnsaSensor sensor = new AnsaSensor(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timeValG, sensorSleeveColor, port);
                // This case alone decodes only the second slice.
                setAnsaSensor(sensor, foo2);
                return sensor;
            }
            case 13: {
                // UNKNOWN keeps only uid and port; the parsed header fields are dropped.
                return new UnknownSensor(uid, port);
            }
            default: {
                // Any other case keeps the full header but decodes no class-specific bytes.
                return new DefaultSensor(uid, formatVersion, sensorClass, serialNumber, hwVersion, sensorType, timeValG, sensorSleeveColor, port);
            }
        }
    }

    // Defining static inner class as WhenMappings
    public static final class WhenMappings {
        // Mapping your enum values to corresponding case blocks
        public static final int[] $EnumSwitchMapping$0;

        static {
            // Case numbers assigned here must match the case labels in getSensor.
            int[] iArr = new int[SensorClass.values().length];
            iArr[SensorClass.ECG.ordinal()] = 1;
            iArr[SensorClass.EMG.ordinal()] = 2;
            iArr[SensorClass.EDA.ordinal()] = 3;
            iArr[SensorClass.BVP.ordinal()] = 4;
            iArr[SensorClass.XYZ.ordinal()] = 5;
            iArr[SensorClass.EEG.ordinal()] = 6;
            iArr[SensorClass.GONI.ordinal()] = 7;
            iArr[SensorClass.RESP.ordinal()] = 8;
            iArr[SensorClass.FORCE.ordinal()] = 9;
            iArr[SensorClass.LIGHT.ordinal()] = 10;
            iArr[SensorClass.SpO2.ordinal()] = 11;
            iArr[SensorClass.ANSA.ordinal()] = 12;
            iArr[SensorClass.UNKNOWN.ordinal()] = 13;
            $EnumSwitchMapping$0 = iArr;
        }
    }
}
