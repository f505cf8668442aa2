package info.telvavo.api.bioplux.enums;

/**
 * Errors the device reports in byte 2 of an error packet, and the API's own CRC_INVALID and
 * OTHER_ERROR.
 */
public enum CommandError {
    UNKNOWN_COMMAND(0x01),
    INVALID_ARGUMENTS(0x02),
    DEVICE_BUSY(0x03),
    SD_CARD_ERROR(0x04),
    CRC_INVALID(0xFE),
    OTHER_ERROR(0xFF);

    public static final Companion Companion = new Companion();

    private final int code;

    CommandError(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public static final class Companion {
        private Companion() {
        }

        /** Unknown codes give OTHER_ERROR. */
        public final CommandError getByCommandAnswer(byte answer) {
            for (CommandError e : values()) {
                if (e.code == (answer & 0xFF)) return e;
            }
            return OTHER_ERROR;
        }
    }
}
