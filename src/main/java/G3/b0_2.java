package G3;

/**
 * A player error.
 */
public class b0_2 extends Exception {
}
