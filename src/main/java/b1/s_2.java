package b1;

/** An audio sink write error. */
public class s_2 extends Exception {
    public int i;
}
