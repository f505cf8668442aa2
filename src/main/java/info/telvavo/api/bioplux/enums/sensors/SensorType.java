/*
 * Expands one capability byte into a boolean array with one slot per SensorType, in declaration
 * order: index 0 is ANALOG_PORT and index 6 is SPI_SLAVE_WITH_INTERRUPT. Each constant owns one
 * bit, and its slot is true when the state of that bit agrees with trueWhenBitIsSet.
 */
package info.telvavo.api.bioplux.enums.sensors;

import org.jetbrains.annotations.NotNull;

public enum SensorType {
    ANALOG_PORT((byte) 0x01, false),
    DIGITAL_PORT((byte) 0x02, true),
    GND((byte) 0x04, true),
    IO_CONFIG((byte) 0x08, false),
    ONE_W_COMMUNICATION((byte) 0x10, true),
    SPI_SLAVE((byte) 0x20, true),
    SPI_SLAVE_WITH_INTERRUPT((byte) 0x40, true);

    public static final Companion Companion = new Companion();

    private final byte bitmask;
    private final boolean trueWhenBitIsSet;

    SensorType(final byte bitmask, final boolean trueWhenBitIsSet) {
        this.bitmask = bitmask;
        this.trueWhenBitIsSet = trueWhenBitIsSet;
    }

    @NotNull
    public final static boolean[] getConnectionCapabilities(final byte answerByte) {
        return Companion.getConnectionCapabilities(answerByte);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final boolean[] getConnectionCapabilities(final byte answerByte) {
            final boolean[] connectionCapabilities = new boolean[SensorType.values().length];
            int index = 0;
            for (final SensorType sensorType : SensorType.values()) {
                // Because == is left-associative, this evaluates as ((mask & answer) == mask) ==
                // trueWhenBitIsSet. For answer 0x01, ANALOG_PORT's bit is set but its flag is
                // false, giving false; DIGITAL_PORT's bit is clear and its flag is true, giving
                // false; IO_CONFIG's bit is clear and its flag is false, giving true.
                connectionCapabilities[index++] = (sensorType.bitmask & answerByte) == sensorType.bitmask == sensorType.trueWhenBitIsSet;
            }
            return connectionCapabilities;
        }
    }
}
