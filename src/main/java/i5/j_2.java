package i5;

/**
 * The outcome of an asynchronous task.
 */
public abstract class j_2 {

    /**
     * Whether it succeeded.
     */
    public abstract boolean g();

    /**
     * Its result.
     */
    public abstract Object f();
}
