package extractor;

import media.Format;

/**
 * Receives one track's format and samples.
 */
public interface TrackOutput {

    void format(Format format);

    void sampleData(byte[] data, int length);

    void sampleMetadata(long timeUs, int flags, int size);
}
