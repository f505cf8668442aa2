package V7;

/**
 * A mutable reference to an object.
 */
public final class p_2 {
    public Object i;
}
