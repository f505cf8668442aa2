/*
 * Treats two objects as equal when both are null or a.equals(b) holds.
 */
package common;

import java.util.Objects;

/**
 * Null-safe equality.
 */
public final class EqualityUtils {

    private EqualityUtils() {
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
