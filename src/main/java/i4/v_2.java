package i4;

/** The data of one load. */
public class v_2 {
    public int G;
    public int X;
    public Object Y;
}
