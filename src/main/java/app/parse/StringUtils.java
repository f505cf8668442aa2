package app.parse;

/**
 * String checks.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Whether the text is null or has no characters. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
