package P;

/** An image source. */
public interface i0_2 {
}
