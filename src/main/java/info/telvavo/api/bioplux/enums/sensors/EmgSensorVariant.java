/*
 * Maps one answer byte to an EMG sensor variant by comparing it with each constant's stored byte
 * in declaration order, and returns UNKNOWN when none matches. The static method only forwards to
 * the shared Companion instance, so both entry points give the same result.
 */
package info.telvavo.api.bioplux.enums.sensors;

import org.jetbrains.annotations.NotNull;

public enum EmgSensorVariant {
    STANDARD((byte) 0x30),
    VAGINAL_PROBE((byte) 0x31),
    UNKNOWN((byte) 0xFF);

    public static final Companion Companion = new Companion();

    private final byte answerVariantByte;

    EmgSensorVariant(final byte answerVariantByte) {
        this.answerVariantByte = answerVariantByte;
    }

    @NotNull
    public final static EmgSensorVariant getEmgSensorVariant(byte answerByte) {
        return Companion.getEmgSensorVariant(answerByte);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final EmgSensorVariant getEmgSensorVariant(final byte answerByte) {
            for (final EmgSensorVariant emgSensorVariant : EmgSensorVariant.values()) {
                // The comparison is between signed bytes, and 0xFF cast to byte is -1, so an input
                // of -1 matches UNKNOWN directly rather than through the fallback.
                if (emgSensorVariant.answerVariantByte == answerByte) {
                    return emgSensorVariant;
                }
            }
            return EmgSensorVariant.UNKNOWN;
        }
    }
}
