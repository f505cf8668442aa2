package a1;

/** One event time: the timeline and the period it refers to. */
public class a_2 {
    public S0.O_2 b;
    public p1.B_2 d;
}
