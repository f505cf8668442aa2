package app.pdf.config;

/**
 * The hash strategy of a Spo2Callback.
 */
public enum ChannelConnection {
    STANDARD, EXTENDED
}
