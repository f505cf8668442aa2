package app.webview;

/**
 * An error with a code (i), message (r) and details (G), passed back to Dart.
 */
public final class a_2 extends RuntimeException {
    public final String i;
    public final String r;
    public final Object G;

    public a_2(String i, String r, String G) {
        super(r);
        this.i = i;
        this.r = r;
        this.G = G;
    }
}
