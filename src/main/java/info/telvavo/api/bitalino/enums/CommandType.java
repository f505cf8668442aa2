/*
 * Maps a reply's first byte to one of three command types by scanning the constants' ids; any byte
 * other than 0, 1 or 2 yields null.
 */
package info.telvavo.api.bitalino.enums;

public enum CommandType {

    DATA_FRAMES(0x0), VERSION(0x1), STATE(0x2);

    public static final Companion Companion = new Companion();

    private final int id;

    CommandType(int id) {
        this.id = id;
    }

    public static final class Companion {

        private Companion() {}

        public final CommandType fromFirstByte(int firstByte) {
            for (CommandType v : values()) {
                if (v.id == firstByte) return v;
            }
            return null;
        }
    }
}
