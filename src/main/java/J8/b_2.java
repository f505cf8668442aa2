package J8;

/**
 * Finds a context element by its key.
 */
public interface b_2 {
    Object f(L8.b_2 key);
}
