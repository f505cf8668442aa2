package app.parse;

import java.util.Objects;

/**
 * Null-safe equality and hashing of field values.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object value) {
        return Objects.hashCode(value);
    }
}
