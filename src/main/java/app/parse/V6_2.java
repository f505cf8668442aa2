package app.parse;

/**
 * State checks (Guava's Preconditions).
 */
public final class V6_2 {
    private V6_2() {
    }

    /** checkState: throws IllegalStateException with the message when the condition is false. */
    public static void p(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
