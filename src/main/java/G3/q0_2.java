package G3;

/** A listener of track selections. */
public interface q0_2 {
    void t(Object tracks, D4.t_2 selection);
}
