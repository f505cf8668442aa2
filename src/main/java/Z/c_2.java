package Z;

/** A camera output and its data receiver. */
public class c_2 {
    public e_2 i = new e_2();
}
