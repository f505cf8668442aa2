package G3;

import H4.v_2;

/**
 * Listens to a player's events and track selections.
 */
public interface q0_2 {
    void t(Object tracks, D4.t_2 selection);

    void v(b0_2 error);

    void p(Y3.c_2 cues);

    void D(l_2 tracks);

    void x(v_2 videoSize);
}
