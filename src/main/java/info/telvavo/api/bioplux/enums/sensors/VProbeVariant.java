/*
 * Maps an answer byte to a VProbeVariant by scanning the constants for an equal byte and returning
 * UNKNOWN otherwise. The only lookup lives on the Companion singleton and is reached as
 * VProbeVariant.Companion.getVProbeSensorVariant.
 */
package info.telvavo.api.bioplux.enums.sensors;

import org.jetbrains.annotations.NotNull;

public enum VProbeVariant {
    PELVEXISER_IQ((byte) 0x01),
    UNKNOWN((byte) 0xFF);

    public static final Companion Companion = new Companion();

    private final byte answerVariantByte;

    VProbeVariant(final byte answerVariantByte) {
        this.answerVariantByte = answerVariantByte;
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final VProbeVariant getVProbeSensorVariant(final byte answerByte) {
            for (final VProbeVariant respSensorVariant : VProbeVariant.values()) {
                if (respSensorVariant.answerVariantByte == answerByte) {
                    return respSensorVariant;
                }
            }
            // For example, 0x01 returns PELVEXISER_IQ inside the loop, while 0x02 reaches this
            // return.
            return VProbeVariant.UNKNOWN;
        }
    }
}
