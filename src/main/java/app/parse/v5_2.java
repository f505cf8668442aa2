package app.parse;

/**
 * Accesses reflected members.
 */
public final class v5_2 {
}
