package app.parse;

/** Argument and state checks. */
public final class V6_2 {
    /** Fails unless 0 <= index < size. */
    public static int j(int index, int size) {
        return java.util.Objects.checkIndex(index, size);
    }

    /** Fails with the message unless the state holds. */
    public static void p(boolean state, String message) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
