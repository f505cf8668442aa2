package J;

/** An image source of a capture request. */
public abstract class u0_2 implements P.i0_2 {
}
