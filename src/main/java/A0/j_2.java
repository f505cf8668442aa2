package A0;

/** An image source. */
public abstract class j_2 implements P.i0_2 {
}
