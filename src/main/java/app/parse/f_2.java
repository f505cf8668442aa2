package app.parse;

/**
 * An immutable map.
 */
public abstract class f_2 {

    /**
     * The value of key, or null when absent.
     */
    public abstract Object get(Object key);
}
