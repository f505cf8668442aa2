package b1;

/**
 * Fetches data in a scope (g).
 */
public abstract class e_2 {
    public Object g;

    /**
     * Fetches the data.
     */
    public abstract Object a();
}
