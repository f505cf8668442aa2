package S0;

/** A playback error with its error code. */
public class E_2 extends Exception {
    public final int i;

    public E_2(String message, Throwable cause, int code) {
        super(message, cause);
        this.i = code;
    }
}
