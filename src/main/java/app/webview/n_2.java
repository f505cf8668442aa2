package app.webview;

/**
 * The host API of WebView; its registrar (a) holds the instance manager (G).
 */
public final class n_2 {
    public final i_2.Registrar a;

    public n_2(i_2.Registrar a) {
        this.a = a;
    }
}
