package app.parse;

import java.util.AbstractSet;

/**
 * An immutable set that keeps its list view once built.
 */
public abstract class g_2 extends AbstractSet {
    /** The cached list view, built on first use. */
    public transient d_2 r;

    /**
     * Copies the elements into target from index 0 and returns how many were copied.
     */
    public abstract int b(Object[] target);
}
