package app.webview;

/**
 * A WebView made for a host API.
 */
public final class Z_2 {
    public final n_2 api;

    public Z_2(n_2 api) {
        this.api = api;
    }
}
