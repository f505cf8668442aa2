package d5;

/**
 * Hashing of primitive values.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static int hashLong(long value) {
        return Long.hashCode(value);
    }
}
