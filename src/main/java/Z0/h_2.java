package Z0;

/** A playback error of a renderer. */
public class h_2 extends S0.E_2 {
    public int G;
    public int Z;

    public h_2(String message, Throwable cause, int code) {
        super(message, cause, code);
    }
}
