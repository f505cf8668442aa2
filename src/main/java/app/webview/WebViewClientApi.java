package app.webview;

/** The API of a web view client. */
public class WebViewClientApi {
    public app.registrar.ApiRegistrar registrar;
}
