package Y3;

/**
 * A group of cues.
 */
public final class c_2 {
}
