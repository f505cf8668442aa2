package L3;

/**
 * Converts a time in microseconds to a sample index.
 */
public interface c_2 {
    long b(long timeUs);
}
