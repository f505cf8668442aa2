/*
 * Turns a variant byte into a ForceSensorVariant: the static getter delegates to the Companion
 * singleton, which loops over values() and returns the matching constant or UNKNOWN. values()
 * returns a new array on each call, so every lookup allocates one before scanning six known
 * variants plus the fallback.
 */
package info.telvavo.api.bioplux.enums.sensors;

import org.jetbrains.annotations.NotNull;

public enum ForceSensorVariant {
    FSR_400((byte) 0x31),
    FSR_402((byte) 0x32),
    FSR_406((byte) 0x33),
    FLEXIFORCE_A201_100((byte) 0x34),
    VISHAI_0327((byte) 0x35),
    FLINTEC_BK2((byte) 0x36),
    UNKNOWN((byte) 0xFF);

    public static final Companion Companion = new Companion();

    private final byte answerVariantByte;

    ForceSensorVariant(final byte answerVariantByte) {
        this.answerVariantByte = answerVariantByte;
    }

    @NotNull
    public final static ForceSensorVariant getForceSensorVariant(final byte answerByte) {
        return Companion.getForceSensorVariant(answerByte);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final ForceSensorVariant getForceSensorVariant(final byte answerByte) {
            for (final ForceSensorVariant respSensorVariant : ForceSensorVariant.values()) {
                if (respSensorVariant.answerVariantByte == answerByte) {
                    return respSensorVariant;
                }
            }
            // For example, 0x31 returns FSR_400 inside the loop, while 0x37 matches no constant
            // and ends here as UNKNOWN.
            return ForceSensorVariant.UNKNOWN;
        }
    }
}
