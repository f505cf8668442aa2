package G3;

/**
 * A player's tracks.
 */
public final class l_2 {
}
