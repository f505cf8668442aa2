package V0;

/** Error code and number helpers. */
public final class F_2 {
    /** The error code of a DRM diagnostic number. */
    public static int x(int diagnostic) {
        return diagnostic;
    }

    /** The number at the end of a diagnostic string, or 0. */
    public static int y(String diagnostic) {
        if (diagnostic == null) {
            return 0;
        }
        String[] parts = diagnostic.split("_");
        try {
            return Integer.parseInt(parts[parts.length - 1]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * value kept within min and max.
     */
    public static long k(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
