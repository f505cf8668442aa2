package app.dispatch;

/**
 * An unchecked failure of a static initialisation, wrapping its cause.
 */
public final class InitException extends RuntimeException {
    public final int kind;

    public InitException(Exception cause, int kind) {
        super(cause);
        this.kind = kind;
    }
}
