package info.telvavo.api.bioplux.enums;

/**
 * The events a device sends unasked, each with its own first byte. REPLAY_SESSION_EVENT and
 * SESSION_REPLAY_ENDED are raised by the API itself during SD card replay.
 */
public enum Event {
    DIGITAL_INPUT_CHANGE(0x40),
    CLOCK_SYNCHRONIZATION(0x41),
    DISCONNECT(0x42),
    REPLAY_SESSION_EVENT(0x43),
    SESSION_REPLAY_ENDED(0x44),
    ON_BODY_EVENT(0x45),
    BATTERY_LEVEL_EVENT(0x46),
    SCHEDULE_CHANGE(0x47),
    BIOBRUX_STATE_CHANGED(0x48),
    BIOBRUX_CALIBRATION(0x49),
    DATA_FRAMES(0x4A),
    SENSOR_ID_CHANGE(0x4B),
    I_2_C_EVENT(0x4C),
    GESTURE_FEATURES_EVENT(0x4D);

    public static final Companion Companion = new Companion();

    private final int code;

    Event(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public static Event fromFirstByte(byte firstByte) {
        return Companion.fromFirstByte(firstByte);
    }

    public static final class Companion {
        private Companion() {
        }

        /** Returns null for a byte that is no event code. */
        public final Event fromFirstByte(byte firstByte) {
            for (Event e : values()) {
                if (e.code == (firstByte & 0xFF)) return e;
            }
            return null;
        }
    }
}
