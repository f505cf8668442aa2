package a8;

/**
 * An int progression from first to last by step.
 */
public final class h_2 {
    public final int first;
    public final int last;
    public final int step;

    public h_2(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public String toString() {
        return step == 1 ? first + ".." + last : first + ".." + last + " step " + step;
    }
}
