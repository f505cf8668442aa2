package f5;

/**
 * Location settings states: whether GPS (i) or network location (r) is usable.
 */
public final class f_2 {
    public final boolean i;
    public final boolean r;

    public f_2(boolean i, boolean r) {
        this.i = i;
        this.r = r;
    }
}
