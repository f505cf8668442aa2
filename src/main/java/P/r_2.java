package P;

/**
 * Auto-exposure states.
 */
public enum r_2 {
    UNKNOWN, SEARCHING, CONVERGED
}
