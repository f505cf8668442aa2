package extractor;

import java.io.IOException;

import position.PositionHolder;

/**
 * Extracts media tracks and samples from a container read through an ExtractorInput.
 */
public interface Extractor {

    /**
     * Whether the input looks like this extractor's format. Reads only by peeking.
     */
    boolean sniff(ExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    /**
     * Reads some of the input: returns 0 to go on, 1 when the caller must continue reading at
     * positionHolder.position, or -1 at the end.
     */
    int read(ExtractorInput input, PositionHolder positionHolder) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
