package T2;

/**
 * A location client that starts updates with its request (f).
 */
public abstract class f_2 {
    public Object f;

    /**
     * Starts location updates with request.
     */
    public abstract void h(Object request);
}
