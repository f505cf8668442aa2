/*
 * Reads a whole file into one growable buffer and emits it as a single sample. sniff compares the
 * first one to four bytes, read big-endian, with the signature. init declares the track and an
 * unseekable map. read keeps filling the buffer until the input ends, then writes the data and
 * sample metadata once. seek clears the buffer so reading starts over.
 */
package extractor;

import java.io.IOException;
import java.util.Arrays;

import media.Format;
import media.FormatBuilder;
import position.PositionHolder;

/**
 * Outputs a whole file as the single sample of one image track (id 1024, type 4).
 */
public final class ImageExtractor implements Extractor {
    private final int fileSignature;
    private final int fileSignatureLength;
    private final String mimeType;
    private TrackOutput track;
    private byte[] buffer = new byte[4096];
    private int size;
    private boolean done;

    /**
     * A signature of -1 means the format has none, so sniffing declines.
     */
    public ImageExtractor(int fileSignature, int fileSignatureLength, String mimeType) {
        this.fileSignature = fileSignature;
        this.fileSignatureLength = fileSignatureLength;
        this.mimeType = mimeType;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        if (fileSignature == -1 || fileSignatureLength <= 0 || fileSignatureLength > 4) {
            return false;
        }
        byte[] head = new byte[fileSignatureLength];
        input.peekFully(head, 0, fileSignatureLength);
        int value = 0;
        for (byte b : head) {
            // Bytes are taken unsigned and shifted in big-endian order, so 0x89 then 0x50 gives
            // 0x8950.
            value = (value << 8) | (b & 0xFF);
        }
        return value == fileSignature;
    }

    @Override
    public void init(ExtractorOutput output) {
        track = output.track(1024, 4);
        FormatBuilder builder = new FormatBuilder();
        builder.sampleMimeType = mimeType;
        Format format = builder.build();
        track.format(format);
        output.endTracks();
        output.seekMap(new Unseekable(-9223372036854775807L));
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        if (done) {
            return -1;
        }
        // A full buffer doubles before the next read, so 4096 bytes grow to 8192 and each read has
        // room for at least one byte.
        if (size == buffer.length) {
            buffer = Arrays.copyOf(buffer, buffer.length * 2);
        }
        int count = input.read(buffer, size, buffer.length - size);
        // Each call that gets data returns 0 so the caller calls again; only the end of input
        // produces output.
        if (count != -1) {
            size += count;
            return 0;
        }
        track.sampleData(buffer, size);
        // The one sample is at time 0 with flags 1 and spans all size bytes.
        track.sampleMetadata(0, 1, size);
        done = true;
        return -1;
    }

    @Override
    public void seek(long position, long timeUs) {
        size = 0;
        done = false;
    }

    @Override
    public void release() {
    }
}
