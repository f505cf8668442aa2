package app.webview;

/** Reaches the instance manager. */
public class WebViewInstanceRef {
    public instances.InstanceManager manager;
}
