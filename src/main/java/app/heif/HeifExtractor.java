/*
 * Walks a file's top-level boxes one header at a time, skipping each until it meets box type
 * 1836086884. It then publishes one image track whose metadata records that box's offset and
 * payload length, and hands the payload to an Mp4Extractor. read is a state machine: 0 reads a
 * header, 1 skips a box, 2 sniffs and initialises the delegate, 3 forwards reads to it, and 4 is
 * the end state. The delegate sees the input through a BoundedInput anchored at metaPosition, and
 * positions it requests are shifted by that offset. A seek to position 0 restarts the scan.
 */
package app.heif;

import static java.util.Objects.requireNonNull;

import input.BoundedInput;

import mp4.Mp4Extractor;

import media.FormatBuilder;
import media.Metadata;
import media.MetadataEntry;
import media.MimeTypes;
import media.ParserException;

import flags.Mp4Flags;

import util.ParsableBytes;

import app.metadata.MotionPhotoMetadata;
import app.parse.BoxSniffer;

import position.PositionHolder;

import extractor.DefaultExtractorInput;
import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.TrackOutput;
import extractor.Unseekable;

import java.io.IOException;

/**
 * 逐个跳过顶层box，找到motion photo的视频box（mpvd）后，
 * 把其后的数据交给MP4解析器解析。
 */
public final class HeifExtractor implements Extractor {

    public final ParsableBytes scratch; //box头缓冲

    public ExtractorOutput output; //输出流

    public long boxSize; //Box的大小

    public int boxType; //box类型
    public int headerSize; //header大小
    public long metaPosition; //视频数据在文件中的起始位置
    public int state; //状态

    /**
     * mp4 读取器
     */
    public Mp4Extractor delegate;

    public ExtractorInput lastInput; //上一个输入流

    public BoundedInput boundedInput; //数据读取

    public HeifExtractor() {
        // 16 bytes hold the 8-byte box header plus the 8-byte extended size that follows it when
        // the 32-bit size is 1.
        this.scratch = new ParsableBytes(16);

        // -1 marks that no matching box has been found yet.
        this.metaPosition = -1;
        this.state = 0;
    }

    /**
     * 记录输出流
     *
     * @param output The output for sample data corresponding to the extracted media.
     */
    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    /**
     * position为0时重置状态，否则在状态3时交给mp4读取器
     *
     * @param position   The byte offset in the stream from which data will be provided.
     * @param timeUs     The seek time in microseconds.
     */
    @Override
    public void seek(long position, long timeUs) {
        // Seeking to 0 restarts the box scan and drops the delegate, so a new Mp4Extractor is
        // created on reaching state 2 again. Other positions are forwarded only while the delegate
        // is reading (state 3) and are ignored in every other state.
        if (position == 0) {
            this.state = 0;
            this.headerSize = 0;
            this.metaPosition = -1;
            if (this.delegate != null) {
                this.delegate = null;
            }
            return;
        }
        if (this.state == 3) {
            requireNonNull(this.delegate).seek(position, timeUs);
        }
    }

    /**
     * @param input The {@link ExtractorInput} to read from.
     * @param positionHolder
     * @return 返回状态
     */
    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        while (true) {
            switch (this.state) {
                case 0:
                    if (this.headerSize == 0) {
                        // If the input ends before a full header is read, tracks are ended with an
                        // unseekable seek map. The extractor then stays in state 4 and returns -1
                        // from then on.
                        if (!input.readFullyOrEnd(0, this.scratch.data, 8, true)) {
                            requireNonNull(this.output).endTracks();
                            this.output.seekMap(new Unseekable(-9223372036854775807L));
                            this.state = 4;
                            return -1;/* 解析的长度不够，结束解析 */

                        }
                        this.headerSize = 8;
                        this.scratch.setPosition(0);

                        // The header is a 32-bit unsigned size followed by a 32-bit type. The size
                        // includes the header, which is why headerSize is subtracted before
                        // skipping.
                        this.boxSize = this.scratch.readUnsignedInt();
                        this.boxType = this.scratch.readInt();
                    }

                    // A size of 1 means the real size is the 64-bit value in the next 8 bytes.
                    // These are read into scratch at offset 8, where the read position already
                    // stands, and headerSize becomes 16. Example: a large size of 1000 leaves 984
                    // bytes to skip.
                    if (this.boxSize == 1) {
                        input.readFully(this.scratch.data, 8, 8);
                        this.headerSize += 8;
                        this.boxSize = this.scratch.readLong();
                    }

                    // 'mpvd' box
                    if (this.boxType == 1836086884) {

                        // metaPosition is where the box payload starts, offset is where the box
                        // header starts, and length is the payload size. Example: an 8-byte header
                        // ending at 500 with box size 108 gives offset 492 and length 100.
                        this.metaPosition = input.getPosition();

                        long length = this.boxSize - this.headerSize;
                        long offset = this.metaPosition - this.headerSize;

                        Metadata metadata = new Metadata(new MetadataEntry[]{new MotionPhotoMetadata(
                                0,
                                offset,
                                -9223372036854775807L,
                                this.metaPosition,
                                length)});

                        TrackOutput track = requireNonNull(this.output).track(0x400, 4);
                        FormatBuilder formatBuilder = new FormatBuilder();
                        formatBuilder.sampleMimeType = MimeTypes.normalize("image/heic");
                        formatBuilder.metadata = metadata;

                        com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.a_2.s(formatBuilder, track);

                        this.state = 2;
                    } else {
                        this.state = 1;
                    }
                    break;
                case 1:
                    // Skips the payload, boxSize minus headerSize bytes, then clears headerSize so
                    // that state 0 reads a fresh header.
                    input.skipFully((int) (this.boxSize - this.headerSize));
                    this.headerSize = 0;
                    this.state = 0;
                    break;
                case 2:
                    if (this.delegate == null) {
                        this.delegate = new Mp4Extractor(Mp4Flags.FLAG_WORKAROUND_EVERY_VIDEO_FRAME, 8);

                    }
                    // The delegate is sniffed through a view of the input anchored at
                    // metaPosition. If it does not recognise the payload, tracks are ended as in
                    // state 0 and reading stops in state 4.
                    this.boundedInput = new BoundedInput(input, this.metaPosition);

                    if (!this.delegate.sniff(this.boundedInput)) {
                        requireNonNull(this.output).endTracks();
                        this.output.seekMap(new Unseekable(-9223372036854775807L));
                        this.state = 4;
                    } else {
                        this.delegate.init(
                                new BoundedInput(this.metaPosition,
                                        requireNonNull(this.output),
                                        10

                                ));
                        this.state = 3;
                    }
                    break;
                case 3:
                    // The bounded view is rebuilt whenever the caller passes a different input
                    // object. State 2 never sets lastInput, so the first call here always rebuilds
                    // it.
                    if (this.boundedInput == null || input != this.lastInput) {
                        this.lastInput = input;
                        this.boundedInput = new BoundedInput(input, this.metaPosition);
                    }

                    int result = requireNonNull(this.delegate).read(this.boundedInput, positionHolder);
                    // A result of 1 carries a position requested by the delegate relative to its
                    // bounded view. Adding metaPosition turns it into a position in the whole
                    // input before it is returned to the caller.
                    if (result == 1) {
                        positionHolder.position += this.metaPosition;
                    }
                    return result;
                case 4:
                    return -1;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    /**
     * @param input The {@link ExtractorInput} to extract from.
     */
    @Override
    public boolean sniff(ExtractorInput input) {
        // Box sniffing requires a DefaultExtractorInput; any other ExtractorInput implementation
        // fails the cast.
        return BoxSniffer.sniff((DefaultExtractorInput) input, true);
    }

    @Override
    public void release() {
        if (this.delegate != null) {
            this.delegate = null;

        }
    }
}
