package J;

import P.i0_2;

/**
 * A capture pipeline counting the images it is handed.
 */
public abstract class k0_2 {
    public final Object i = new Object();
    public int G;

    public abstract void d(i0_2 reader);
}
