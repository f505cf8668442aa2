/*
 * Serves reads, skips and peeks from one in-memory byte array. A read position and a separate peek
 * position index the array. Every read or skip moves both positions to the same spot, while peeks
 * move only the peek position until resetPeekPosition pulls it back. getPosition adds the array
 * index to the stream position of the first byte.
 */
package extractor;

import java.io.EOFException;

/**
 * An ExtractorInput over bytes held in memory, whose first byte is at the given stream position.
 */
public final class DefaultExtractorInput implements ExtractorInput {
    private final byte[] data;
    private final long streamPosition;
    private int position;
    private int peekPosition;

    public DefaultExtractorInput(byte[] data, long streamPosition) {
        this.data = data;
        this.streamPosition = streamPosition;
    }

    @Override
    public int read(byte[] target, int offset, int length) {
        // At the end, -1 is returned even when length is 0.
        if (position == data.length) {
            return -1;
        }
        // Returns fewer bytes than asked when the array runs short: with 10 bytes and position 8,
        // a length of 5 copies 2.
        int count = Math.min(length, data.length - position);
        System.arraycopy(data, position, target, offset, count);
        position += count;
        peekPosition = position;
        return count;
    }

    @Override
    public boolean readFullyOrEnd(int offset, byte[] target, int length, boolean allowEndOfInput) throws EOFException {
        if (position == data.length && allowEndOfInput) {
            return false;
        }
        readFully(target, offset, length);
        return true;
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws EOFException {
        // skipFully checks the bounds and moves the position first, so the copy then starts length
        // bytes back from the new position.
        skipFully(length);
        System.arraycopy(data, position - length, target, offset, length);
    }

    @Override
    public void skipFully(int length) throws EOFException {
        // A negative length, or one past the remaining bytes, throws before anything moves, so a
        // failed readFully consumes nothing.
        if (length < 0 || length > data.length - position) {
            throw new EOFException();
        }
        position += length;
        peekPosition = position;
    }

    /**
     * Peeks without a checked exception: false when fewer than length bytes are left.
     */
    public boolean peek(byte[] target, int offset, int length) {
        if (length > data.length - peekPosition) {
            return false;
        }
        System.arraycopy(data, peekPosition, target, offset, length);
        peekPosition += length;
        return true;
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) throws EOFException {
        if (!peek(target, offset, length)) {
            throw new EOFException();
        }
    }

    @Override
    public void resetPeekPosition() {
        peekPosition = position;
    }

    @Override
    public long getPosition() {
        return streamPosition + position;
    }
}
