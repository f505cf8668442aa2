package J;

/**
 * An image's info.
 */
public interface Z_2 {
    /**
     * The rotation in degrees.
     */
    int d();
}
