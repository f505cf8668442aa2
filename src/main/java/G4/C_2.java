package G4;

/** Integer helpers. */
public final class C_2 {
    /** The ceiling of x / y. */
    public static int f(int x, int y) {
        return (x + y - 1) / y;
    }
}
