/*
 * Holds two int fields that start at Integer.MAX_VALUE and a boolean that starts false.
 */
package D4;

/** Track selector parameters. */
public class g_2 {
    public int o0 = Integer.MAX_VALUE;
    public int p0 = Integer.MAX_VALUE;
    public boolean q0;
}
