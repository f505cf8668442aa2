/*
 * Reads big-endian ints and longs from a fixed-size buffer, each int advancing the position by
 * four bytes.
 */
package util;

/**
 * Reads big-endian values from a byte array.
 */
public final class ParsableBytes {
    public final byte[] data;
    private int position;

    public ParsableBytes(int size) {
        this.data = new byte[size];
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int readInt() {
        return (data[position++] & 0xFF) << 24 | (data[position++] & 0xFF) << 16
                | (data[position++] & 0xFF) << 8 | (data[position++] & 0xFF);
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    public long readLong() {
        // Reading both halves unsigned keeps the low word's sign out of the high word: bytes 00 00
        // 00 01 FF FF FF FF give 0x1FFFFFFFF.
        return readUnsignedInt() << 32 | readUnsignedInt();
    }
}
