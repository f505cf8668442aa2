package app.heif;

import app.parse.BoxSniffer;

import extractor.DefaultExtractorInput;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.ImageExtractor;

import position.PositionHolder;

import java.io.EOFException;
import java.io.IOException;

/**
 * 封装对象
 */
public final class HeifExtractorWrapper implements Extractor {

    public final Extractor delegate;
    public final boolean useHeif; //是否按单张图片读取

    /**
     * Bit 0 of flags picks single-image reading through ImageExtractor; without it, HeifExtractor
     * looks for the motion photo video.
     */
    public HeifExtractorWrapper(int flags) {
        this.useHeif = (flags & 0x01) != 0;//采用什么解析器

        if (this.useHeif) {
            this.delegate = new ImageExtractor(-1, -1, "image/heif");

        } else {
            this.delegate = new HeifExtractor();

        }
    }

    /**
     * 代理
     *
     * @param output The output for sample data corresponding to the extracted media.
     */
    @Override
    public void init(ExtractorOutput output) {
        this.delegate.init(output);
    }

    /**
     * 代理
     *
     * @param position The byte offset in the stream from which data will be provided.
     * @param timeUs   The seek time in microseconds.
     */
    @Override
    public void seek(long position, long timeUs) {
        this.delegate.seek(position, timeUs);
    }

    /**
     * 代理
     *
     * @param input          The {@link ExtractorInput} to read from.
     * @param positionHolder
     */
    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        return this.delegate.read(input, positionHolder);
    }

    /**
     * 按图片读取时用box嗅探，否则交给代理
     *
     * @param input The {@link ExtractorInput} to extract from.
     */
    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // In image mode BoxSniffer is called with false; otherwise HeifExtractor sniffs and passes
        // true. Either way the input must be a DefaultExtractorInput.
        return this.useHeif ? BoxSniffer.sniff((DefaultExtractorInput) input, false) : this.delegate.sniff(input);
    }

    @Override
    public void release() {
        this.delegate.release();
    }
}
