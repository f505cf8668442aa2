package D4;

/** Builds the scored entries of one track group. */
public interface k {
    m5.d0_2 d(int group, i4.d0_2 formats, int[] support);
}
