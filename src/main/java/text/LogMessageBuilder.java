package text;

/**
 * Builds the messages of failures.
 */
public final class LogMessageBuilder {

    private LogMessageBuilder() {
    }

    /**
     * The failure thrown for a value that has no encoder.
     */
    public static RuntimeException exceptionFor(Object value) {
        return new IllegalArgumentException("No encoder for " + (value == null ? null : value.getClass().getName()));
    }

    public static String buildMessage(String prefix, String middle, String suffix, int first, int second) {
        return prefix + first + middle + second + suffix;
    }

    public static String build(String a, Object b, String c, Object d, String e) {
        return a + b + c + d + e;
    }
}
