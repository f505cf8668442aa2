package app.pdf.config;

/**
 * The variant of a DisconnectCallback.
 */
public enum PluginCallback {
    DEFAULT
}
