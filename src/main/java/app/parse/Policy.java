package app.parse;

/**
 * How an integer field is encoded.
 */
public enum Policy {
    DEFAULT, SIGNED, FIXED
}
