/*
 * Reads big-endian bit fields of up to 32 bits, taking bits from the high end of each byte; the
 * position is a byte offset plus a bit offset from 0 to 7.
 */
package stream;

/**
 * Reads big-endian bit fields from a byte array.
 */
public final class BitReader {
    private final byte[] data;
    private final int byteLimit;
    private int byteOffset;
    private int bitOffset;

    public BitReader(byte[] data, int byteLimit, int byteOffset, byte bitOffset) {
        this.data = data;
        this.byteLimit = byteLimit;
        this.byteOffset = byteOffset;
        this.bitOffset = bitOffset;
    }

    /**
     * Moves to an absolute bit position.
     */
    public void setPosition(int bitPosition) {
        // Bit 13, for example, maps to byte 1, bit 5; the limit is checked only when reading.
        byteOffset = bitPosition / 8;
        bitOffset = bitPosition % 8;
    }

    public int getPosition() {
        return byteOffset * 8 + bitOffset;
    }

    /**
     * Reads up to 32 bits, most significant first.
     */
    public int readBits(int count) {
        if (getPosition() + count > byteLimit * 8) {
            throw new IllegalStateException("read past the limit");
        }
        int value = 0;
        for (int i = 0; i < count; i++) {
            // Reading 3 bits from 0b10110000 at bit 0 shifts in 1, 0 and 1 to give 5.
            int bit = (data[byteOffset] >> (7 - bitOffset)) & 1;
            value = (value << 1) | bit;
            if (++bitOffset == 8) {
                bitOffset = 0;
                byteOffset++;
            }
        }
        return value;
    }
}
