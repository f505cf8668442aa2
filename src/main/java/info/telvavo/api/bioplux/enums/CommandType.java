package info.telvavo.api.bioplux.enums;

/**
 * The kind of a packet from the device, told by its first byte: data frames have the top bit set
 * (it marks the high byte of the sequence number), errors and replies have their own codes, and
 * every {@link Event} code is an event.
 */
public enum CommandType {
    COMMAND_ERROR(0x02),
    COMMAND_REPLY(0x01),
    EVENTS(-1),
    DATA_FRAMES(0x80);

    public static final Companion Companion = new Companion();

    private final int code;

    CommandType(int code) {
        this.code = code;
    }

    /** The first byte of a packet of this kind; for EVENTS the event's own code. */
    public final int getCode() {
        return code;
    }

    public static CommandType getTypeOfCommand(byte firstByte) {
        return Companion.getTypeOfCommand(firstByte);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Any first byte that is no frame, error or event is read as a command reply.
         */
        public final CommandType getTypeOfCommand(byte firstByte) {
            if ((firstByte & 0x80) != 0) return DATA_FRAMES;
            if (firstByte == COMMAND_ERROR.code) return COMMAND_ERROR;
            if (Event.Companion.fromFirstByte(firstByte) != null) return EVENTS;
            return COMMAND_REPLY;
        }
    }
}
