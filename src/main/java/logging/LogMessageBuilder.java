package logging;

/** Joins the parts of a log message. */
public final class LogMessageBuilder {
    public static String build(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
