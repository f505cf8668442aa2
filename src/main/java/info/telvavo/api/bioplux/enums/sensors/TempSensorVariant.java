/*
 * Resolves an answer byte to a TempSensorVariant: the Companion scans the constants and returns
 * the one whose byte matches, or UNKNOWN otherwise. No static getter is declared on the enum
 * itself, so callers must go through TempSensorVariant.Companion to decode a byte.
 */
package info.telvavo.api.bioplux.enums.sensors;

import org.jetbrains.annotations.NotNull;

public enum TempSensorVariant {
    MA100GG_103_A((byte) 0x31),
    UNKNOWN((byte) 0xFF);

    public static final Companion Companion = new Companion();

    private final byte answerVariantByte;

    TempSensorVariant(final byte answerVariantByte) {
        this.answerVariantByte = answerVariantByte;
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final TempSensorVariant getTempSensorVariant(final byte answerByte) {
            for (final TempSensorVariant tempSensorVariant : TempSensorVariant.values()) {
                if (tempSensorVariant.answerVariantByte == answerByte) {
                    return tempSensorVariant;
                }
            }
            return TempSensorVariant.UNKNOWN;
        }
    }
}
