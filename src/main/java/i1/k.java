package i1;

/** A decoder error. */
public class k extends Exception {
    public int i;
}
