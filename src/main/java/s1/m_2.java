package s1;

import S0.P_2;
import m5.d0_2;

/**
 * Makes the entries of a group of a view.
 */
public interface m_2 {
    d0_2 b(int viewId, P_2 group, int[] inflatedViews);
}
