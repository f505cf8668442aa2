package result;

/**
 * Takes a result.
 */
public interface ResultCallback {
    void accept(Object value);
}
