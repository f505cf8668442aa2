package Z;

/** Receives camera data in one format. */
public class e_2 {
    public Object a;
    public Object c;
    public b0.f_2 l = b0.f_2.DEFAULT;
    public Object m;

    /** Reconfigures for the output. */
    public void l(Object output) {
    }
}
