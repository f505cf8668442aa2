package b1;

/** An audio sink configuration error. */
public class r_2 extends Exception {
}
