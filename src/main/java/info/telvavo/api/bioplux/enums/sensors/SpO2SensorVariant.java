/*
 * Resolves an answer byte to a SpO2SensorVariant by linear search over the constants' stored
 * bytes, returning UNKNOWN if none equals it. The static getter only forwards to the Companion
 * singleton.
 */
package info.telvavo.api.bioplux.enums.sensors;

import org.jetbrains.annotations.NotNull;

public enum SpO2SensorVariant {
    /**
     * The bytes are not in ascending order, since HEAD's 0x48 follows LIMB's 0x4C. This has no
     * effect, because lookup relies on exact equality and not on ordering.
     */
    FINGER((byte) 0x46),
    LIMB((byte) 0x4C),
    HEAD((byte) 0x48),
    UNKNOWN((byte) 0xFF);

    public static final Companion Companion = new Companion();

    private final byte answerVariantByte;

    SpO2SensorVariant(final byte answerVariantByte) {
        this.answerVariantByte = answerVariantByte;
    }

    @NotNull
    public final static SpO2SensorVariant getSpO2SensorVariant(final byte answerByte) {
        return Companion.getSpO2SensorVariant(answerByte);
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final SpO2SensorVariant getSpO2SensorVariant(final byte answerByte) {
            for (final SpO2SensorVariant respSensorVariant : SpO2SensorVariant.values()) {
                if (respSensorVariant.answerVariantByte == answerByte) {
                    return respSensorVariant;
                }
            }
            return SpO2SensorVariant.UNKNOWN;
        }
    }
}
