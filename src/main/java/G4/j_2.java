package G4;

/**
 * Told of the events of one iteration, by their flags.
 */
public interface j_2 {
    void h(Object listener, f_2 flags);
}
