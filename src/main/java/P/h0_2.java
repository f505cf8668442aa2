package P;

/**
 * Told when an image is available from a reader.
 */
public interface h0_2 {
    void e(i0_2 reader);
}
