package mp4;

import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import position.PositionHolder;

/**
 * The MP4 extractor of an embedded motion photo video. No MP4 demuxer is part of this project, so
 * it declines every input in sniff: its callers then end the tracks without a video track.
 */
public final class Mp4Extractor implements Extractor {
    public final Object subtitleParserFactory;
    public final int flags;
    private ExtractorOutput output;

    public Mp4Extractor(Object subtitleParserFactory, int flags) {
        this.subtitleParserFactory = subtitleParserFactory;
        this.flags = flags;
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        return false;
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) {
        output.endTracks();
        return -1;
    }

    @Override
    public void seek(long position, long timeUs) {
    }

    @Override
    public void release() {
    }
}
