package media;

import java.util.Locale;

/**
 * MIME type helpers.
 */
public final class MimeTypes {

    private MimeTypes() {
    }

    /**
     * The lower-case form of a MIME type, with legacy aliases mapped to their standard names.
     */
    public static String normalize(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        String lower = mimeType.toLowerCase(Locale.ROOT);
        return "audio/x-flac".equals(lower) ? "audio/flac" : "audio/mp3".equals(lower) ? "audio/mpeg" : lower;
    }
}
