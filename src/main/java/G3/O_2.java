package G3;

/** A video format. */
public class O_2 {
    public int w0 = -1;
    public int x0 = -1;
}
