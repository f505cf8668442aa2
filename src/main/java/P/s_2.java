/*
 * Lists auto-focus states in declaration order, with UNKNOWN first.
 */
package P;

/**
 * Auto-focus states.
 */
public enum s_2 {
    UNKNOWN, SCANNING, PASSIVE_FOCUSED, LOCKED_FOCUSED
}
