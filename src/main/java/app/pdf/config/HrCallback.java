package app.pdf.config;

/**
 * The row variant of a Spo2Callback.
 */
public enum HrCallback {
    DEFAULT
}
