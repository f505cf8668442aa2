package b0;

/** State checks. */
public final class i_2 {
    /** Fails when the value is null. */
    public static void c(Object value) {
        if (value == null) {
            throw new IllegalStateException();
        }
    }

    /** Fails when the value is null and the check is wanted. */
    public static void d(Object value, boolean check) {
        if (check && value == null) {
            throw new IllegalStateException();
        }
    }
}
