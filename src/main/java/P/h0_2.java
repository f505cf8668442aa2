package P;

/** Told when an image source has an image. */
public interface h0_2 {
    void e(i0_2 source);
}
