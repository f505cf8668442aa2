/*
 * Resolves an answer byte to a RespSensorVariant by comparing it against each constant's stored
 * byte in turn, returning UNKNOWN when none matches. The public static method and the Companion
 * method are interchangeable, because the former simply forwards to the latter.
 */
package info.telvavo.api.bioplux.enums.sensors;

import org.jetbrains.annotations.NotNull;

public enum RespSensorVariant {
    STANDARD_PIEZO((byte) 0x31),
    ALTERNATE_PIEZO((byte) 0x32),
    UNKNOWN((byte) 0xFF);

    public static final Companion Companion = new Companion();

    private final byte answerVariantByte;

    RespSensorVariant(final byte answerVariantByte) {
        this.answerVariantByte = answerVariantByte;
    }

    @NotNull
    public final static RespSensorVariant getRespSensorVariant(final byte answerByte) {
        return Companion.getRespSensorVariant(answerByte);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final RespSensorVariant getRespSensorVariant(final byte answerByte) {
            for (final RespSensorVariant respSensorVariant : RespSensorVariant.values()) {
                if (respSensorVariant.answerVariantByte == answerByte) {
                    return respSensorVariant;
                }
            }
            // For example, 0x32 resolves to ALTERNATE_PIEZO in the loop, while 0x33 falls through
            // to this return.
            return RespSensorVariant.UNKNOWN;
        }
    }
}
