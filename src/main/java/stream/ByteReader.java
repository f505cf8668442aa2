package stream;

/**
 * Reads big-endian values from a byte array between a position and a limit.
 */
public final class ByteReader {
    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public ByteReader() {
    }

    public ByteReader(byte[] data) {
        reset(data, data.length);
    }

    /**
     * Replaces the data, reading from the start up to limit.
     */
    public void reset(byte[] data, int limit) {
        this.data = data;
        this.position = 0;
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public void skipBytes(int count) {
        setPosition(position + count);
    }

    public int readInt() {
        return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8)
                | readUnsignedByte();
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " out of 0.." + limit);
        }
        this.position = position;
    }
}
