package flags;

/**
 * Options of the MP4 extractor.
 */
public final class Mp4Flags {
    /** The subtitle parser factory that parses no subtitles. */
    public static final Object FLAG_WORKAROUND_EVERY_VIDEO_FRAME = new Object();

    private Mp4Flags() {
    }
}
