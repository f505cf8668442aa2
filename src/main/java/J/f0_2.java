package J;

/**
 * A camera image that must be closed when done.
 */
public interface f0_2 extends AutoCloseable {
    /**
     * The image's info.
     */
    Object G();

    @Override
    void close();
}
