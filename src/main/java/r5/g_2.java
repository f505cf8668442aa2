package r5;

/** Holds a secret value. */
public class g_2 {
    public Object value;

    public Object a() {
        return value;
    }
}
