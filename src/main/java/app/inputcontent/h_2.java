package app.inputcontent;

/**
 * A camera capture node.
 */
public final class h_2 {
}
