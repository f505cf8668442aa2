package K6;

/**
 * The scanner plugin: its running scanner (q0).
 */
public final class y_2 {
    public r_2 q0;
}
