/*
 * Maps a class byte from a device answer to a SensorClass constant through a linear scan of
 * values(), with the static getter forwarding to the Companion singleton. Codes run contiguously
 * from 0x01 to 0x17; UNKNOWN holds 0x00 and is also the fallback, so a zero byte and any byte
 * outside 0x01 to 0x17 both return UNKNOWN.
 */
package info.telvavo.api.bioplux.enums.sensors;

import org.jetbrains.annotations.NotNull;

public enum SensorClass {
    EMG((byte) 0x01),
    ECG((byte) 0x02),
    LIGHT((byte) 0x03),
    EDA((byte) 0x04),
    BVP((byte) 0x05),
    RESP((byte) 0x06),
    XYZ((byte) 0x07),
    SYNC((byte) 0x08),
    EEG((byte) 0x09),
    SYNC_ADAP((byte) 0x0A),
    SYNC_LED((byte) 0x0B),
    SYNC_SW((byte) 0x0C),
    USB((byte) 0x0D),
    FORCE((byte) 0x0E),
    TEMP((byte) 0x0F),
    VPROBE((byte) 0x10),
    BREAKOUT((byte) 0x11),
    SpO2((byte) 0x12),
    GONI((byte) 0x13),
    ACT((byte) 0x14),
    EOG((byte) 0x15),
    EGG((byte) 0x16),
    ANSA((byte) 0x17),
    UNKNOWN((byte) 0x00);

    public static final Companion Companion = new Companion();

    /**
     * Each constant's byte is unique, so the first match found by the scan is also the only one.
     */
    private final byte answerSensorByte;

    SensorClass(final byte answerSensorByte) {
        this.answerSensorByte = answerSensorByte;
    }

    @NotNull
    public final static SensorClass getSensorClass(final byte answerByte) {
        return Companion.getSensorClass(answerByte);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final SensorClass getSensorClass(final byte answerByte) {
            for (final SensorClass sensorClass : SensorClass.values()) {
                if (sensorClass.answerSensorByte == answerByte) {
                    return sensorClass;
                }
            }
            return SensorClass.UNKNOWN;
        }
    }
}
