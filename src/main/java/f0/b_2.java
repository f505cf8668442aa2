package f0;

import P.B_2;

/**
 * A bound camera.
 */
public interface b_2 {
    /**
     * Its control, or null.
     */
    B_2 j();
}
