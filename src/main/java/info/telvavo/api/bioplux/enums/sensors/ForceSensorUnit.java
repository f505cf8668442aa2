/*
 * Decodes a unit byte into a ForceSensorUnit by scanning the constants in declaration order and
 * returning the first whose byte equals the input; the static getter delegates to the Companion
 * singleton. Unmatched bytes fall back to NOT_DEFINED, which also owns 0x00, so a zero byte and an
 * unrecognized byte give the same result.
 */
package info.telvavo.api.bioplux.enums.sensors;

import org.jetbrains.annotations.NotNull;

public enum ForceSensorUnit {
    NOT_DEFINED((byte) 0x00),
    KG((byte) 0x01),
    G((byte) 0x02),
    N((byte) 0x03),
    LB((byte) 0x04);

    public static final Companion Companion = new Companion();

    /**
     * Matched by exact byte equality, and each constant holds a distinct value, so at most one
     * constant can match.
     */
    private final byte unitForceSensorByte;

    ForceSensorUnit(final byte unitForceSensorByte) {
        this.unitForceSensorByte = unitForceSensorByte;
    }

    @NotNull
    public final static ForceSensorUnit getForceSensorUnit(final byte answerByte) {
        return Companion.getForceSensorUnit(answerByte);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final ForceSensorUnit getForceSensorUnit(final byte answerByte) {
            for (final ForceSensorUnit forceSensorUnit : ForceSensorUnit.values()) {
                if (forceSensorUnit.unitForceSensorByte == answerByte) {
                    return forceSensorUnit;
                }
            }
            return ForceSensorUnit.NOT_DEFINED;
        }
    }
}
