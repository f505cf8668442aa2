package app.webview;

/** A web view client, its API and instance reference. */
public class WebViewClientHost {
    public WebViewClientApi api;
    public WebViewInstanceRef instanceRef;
}
