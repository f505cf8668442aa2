package H4;

/**
 * A video size change.
 */
public final class v_2 {
}
