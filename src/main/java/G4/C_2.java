package G4;

/** Integer helpers. */
public final class C_2 {
    /** The ceiling of x / y. */
    public static int f(int x, int y) {
        return (x + y - 1) / y;
    }

    /**
     * value kept within min and max.
     */
    public static long j(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
