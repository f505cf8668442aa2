package i4;

/** A group of formats. */
public class d0_2 {
    public int i;
    public G3.O_2[] G = new G3.O_2[0];
}
