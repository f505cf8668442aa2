package P;

/**
 * Auto-white-balance states.
 */
public enum t_2 {
    UNKNOWN, SEARCHING, CONVERGED
}
