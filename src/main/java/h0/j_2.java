package h0;

/**
 * Starts work that completes the given completer; returns a label for it.
 */
public interface j_2 {
    Object p(i_2 completer);
}
