package e1;

/** A dispatcher's window index and period. */
public class e_2 {
    public int a;
    public p1.B_2 b;
}
