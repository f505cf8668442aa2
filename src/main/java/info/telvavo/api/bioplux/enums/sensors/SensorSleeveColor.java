/*
 * Decodes a sleeve-color byte into a SensorSleeveColor by scanning the constants for an equal
 * byte, with the static getter forwarding to the Companion singleton. UNKNOWN is both the 0x00
 * constant and the fallback, so 0x00, any byte above 0x0B and any negative byte all resolve to
 * UNKNOWN.
 */
package info.telvavo.api.bioplux.enums.sensors;

import org.jetbrains.annotations.NotNull;

public enum SensorSleeveColor {
    UNKNOWN((byte) 0x00),
    BLACK((byte) 0x01),
    GRAY((byte) 0x02),
    WHITE((byte) 0x03),
    DARK_BLUE((byte) 0x04),
    LIGHT_BLUE((byte) 0x05),
    RED((byte) 0x06),
    GREEN((byte) 0x07),
    YELLOW((byte) 0x08),
    ORANGE((byte) 0x09),
    LIGHT_GREEN((byte) 0x0A),
    BROWN((byte) 0x0B);

    public static final Companion Companion = new Companion();

    private final byte sleeveColorByte;

    SensorSleeveColor(final byte sleeveColorByte) {
        this.sleeveColorByte = sleeveColorByte;
    }

    @NotNull
    public final static SensorSleeveColor getSensorSleeveColor(final byte answerByte) {
        return Companion.getSensorSleeveColor(answerByte);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final SensorSleeveColor getSensorSleeveColor(final byte answerByte) {
            for (final SensorSleeveColor sensorSleeveColor : SensorSleeveColor.values()) {
                // For example, 0x0A matches LIGHT_GREEN on the eleventh iteration, and 0x00
                // matches UNKNOWN on the first.
                if (sensorSleeveColor.sleeveColorByte == answerByte) {
                    return sensorSleeveColor;
                }
            }
            return SensorSleeveColor.UNKNOWN;
        }
    }
}
