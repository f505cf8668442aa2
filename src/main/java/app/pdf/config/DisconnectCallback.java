/*
 * Stores two ints and a variant, fixed once by the constructor, which accepts any values,
 * including a null variant.
 */
package app.pdf.config;

import app.builder.InputBuilder;

/**
 * Layout parameters: key size, tag size and variant.
 */
public final class DisconnectCallback {
    public final int dimension;
    public final int cols;
    public final PluginCallback callback;

    public DisconnectCallback(int dimension, int cols, PluginCallback callback) {
        this.dimension = dimension;
        this.cols = cols;
        this.callback = callback;
    }

    /**
     * Each call returns a fresh builder instance.
     */
    public static InputBuilder builder() {
        return new InputBuilder();
    }
}
