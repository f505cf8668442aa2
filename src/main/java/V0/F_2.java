package V0;

/**
 * Number helpers.
 */
public final class F_2 {

    private F_2() {
    }

    /**
     * value kept within min and max.
     */
    public static long k(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
