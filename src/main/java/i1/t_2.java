package i1;

/** Codec lookups. */
public final class t_2 {
    /** The alternative mime type of a format, or null. */
    public static String c(S0.o_2 format) {
        return null;
    }
}
