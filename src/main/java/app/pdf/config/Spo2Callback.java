/*
 * Stores four tag parameters fixed at construction; the constructor refuses to build when any of
 * them is missing.
 */
package app.pdf.config;

import app.dispatch.ChannelMessenger;

/**
 * Tag parameters: key size, tag size, row variant and hash strategy.
 */
public final class Spo2Callback {
    public final int dimension;
    public final int cols;
    public final Object rows;
    public final Object strategy;

    public Spo2Callback(Integer dimension, Integer cols, Object rows, Object strategy) {
        // Checking for null before assigning matters: unboxing a null Integer into the int fields
        // would otherwise throw NullPointerException instead of this message.
        if (dimension == null || cols == null || rows == null || strategy == null) {
            throw new IllegalStateException("dimension, cols, rows and strategy must all be set");
        }
        this.dimension = dimension;
        this.cols = cols;
        this.rows = rows;
        this.strategy = strategy;
    }

    public static ChannelMessenger builder() {
        return new ChannelMessenger();
    }
}
