package objects;

import java.util.Objects;

/**
 * Null-safe equality of option values.
 */
public final class Equality {

    private Equality() {
    }

    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
