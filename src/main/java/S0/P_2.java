package S0;

/**
 * A group of a items.
 */
public final class P_2 {
    public final int a;

    public P_2(int a) {
        this.a = a;
    }
}
