package extractor;

import java.io.IOException;

/**
 * Input of an Extractor: reads that move the position, and peeks ahead of it that do not.
 */
public interface ExtractorInput {

    /**
     * Reads up to length bytes into target at offset; -1 at the end of input.
     */
    int read(byte[] target, int offset, int length) throws IOException;

    /**
     * Reads length bytes into target at offset. Returns false when the input ends before the
     * first byte and allowEndOfInput is set; throws EOFException when it ends otherwise.
     */
    boolean readFullyOrEnd(int offset, byte[] target, int length, boolean allowEndOfInput) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;

    void skipFully(int length) throws IOException;

    /**
     * Copies length bytes from the peek position into target at offset and moves the peek position.
     */
    void peekFully(byte[] target, int offset, int length) throws IOException;

    /**
     * Moves the peek position back to the read position.
     */
    void resetPeekPosition();

    long getPosition();
}
