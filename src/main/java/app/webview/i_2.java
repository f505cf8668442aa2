package app.webview;

/**
 * The host API of WebStorage; its registrar (a) holds the instance manager (G).
 */
public final class i_2 {
    public final Registrar a;

    public i_2(Registrar a) {
        this.a = a;
    }

    /**
     * Holds the instance manager.
     */
    public static final class Registrar {
        public Object G;
    }
}
