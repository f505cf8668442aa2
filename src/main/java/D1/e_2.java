package D1;

/**
 * A player's analytics source.
 */
public final class e_2 {
}
