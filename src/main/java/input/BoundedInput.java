/*
 * Offsets an extractor's view of a stream by start. The constructor chosen makes an instance wrap
 * either an ExtractorInput or an ExtractorOutput, and only the methods of that side have a target.
 * Every read, skip and peek call goes straight through, so the bytes are the same and only
 * getPosition is shifted.
 */
package input;

import java.io.IOException;

import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.TrackOutput;
import extractor.Unseekable;

/**
 * Shows a stream to an extractor as if it began at start: as an input, positions are reported
 * less start; as an output, tracks and seek maps are handed on unchanged (an Unseekable map has no
 * positions to shift).
 */
public final class BoundedInput implements ExtractorInput, ExtractorOutput {
    private final ExtractorInput input;
    private final ExtractorOutput output;
    private final long start;

    /**
     * Input side only: output is left null, so track, endTracks and seekMap need the other
     * constructor.
     */
    public BoundedInput(ExtractorInput input, long start) {
        this.input = input;
        this.output = null;
        this.start = start;
    }

    public BoundedInput(long start, ExtractorOutput output, int kind) {
        this.input = null;
        this.output = output;
        this.start = start;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        return input.read(target, offset, length);
    }

    @Override
    public boolean readFullyOrEnd(int offset, byte[] target, int length, boolean allowEndOfInput) throws IOException {
        return input.readFullyOrEnd(offset, target, length, allowEndOfInput);
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException {
        input.readFully(target, offset, length);
    }

    @Override
    public void skipFully(int length) throws IOException {
        input.skipFully(length);
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) throws IOException {
        input.peekFully(target, offset, length);
    }

    @Override
    public void resetPeekPosition() {
        input.resetPeekPosition();
    }

    /**
     * Subtracts start from the wrapped position. With start 100 and the underlying input at 164,
     * the extractor sees 64; the result is negative while the input is still before start.
     */
    @Override
    public long getPosition() {
        return input.getPosition() - start;
    }

    @Override
    public TrackOutput track(int id, int type) {
        return output.track(id, type);
    }

    @Override
    public void endTracks() {
        output.endTracks();
    }

    @Override
    public void seekMap(Unseekable seekMap) {
        output.seekMap(seekMap);
    }
}
