package app.parse;

/**
 * A value carried by a CompatKey.
 */
public final class CompatKind {
}
