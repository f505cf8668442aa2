package h0;

/** Completes a future with a value or a failure. */
public class i_2 {
    public Object value;
    public Throwable failure;

    public boolean a(Object result) {
        value = result;
        return true;
    }
}
