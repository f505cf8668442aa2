package S0;

/** A media format. */
public class o_2 {
    public String n;
    public int v = -1;
    public l_2 r;
}
