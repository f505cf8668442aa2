package G4;

/**
 * Number helpers.
 */
public final class C_2 {

    private C_2() {
    }

    /**
     * value kept within min and max.
     */
    public static long j(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
