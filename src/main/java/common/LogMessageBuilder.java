package common;

/**
 * Joins the parts of a message or a command string, in order.
 */
public final class LogMessageBuilder {
    private LogMessageBuilder() {
    }

    public static String build(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
