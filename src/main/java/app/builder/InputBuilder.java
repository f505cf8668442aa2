/*
 * Collects a dimension, a column count and a callback and turns them into a DisconnectCallback,
 * and build fails until all three are set; applyEntry separately copies map entries into message
 * arguments.
 */
package app.builder;

import app.pdf.config.DisconnectCallback;
import app.pdf.config.PluginCallback;

import java.util.Map;

/**
 * Builds a DisconnectCallback; also copies entries into message arguments.
 */
public class InputBuilder {
    /**
     * Boxed so that an unset value (null) differs from a set 0.
     */
    private Integer dimension;
    private Integer cols;
    public PluginCallback callback;

    public void setDimension(int dimension) {
        this.dimension = dimension;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public DisconnectCallback build() {
        // Example: after setDimension(4) alone, cols and callback are still null, so this throws.
        if (dimension == null || cols == null || callback == null) {
            throw new IllegalStateException("dimension, cols and callback must all be set");
        }
        return new DisconnectCallback(dimension, cols, callback);
    }

    public void applyEntry(app.router.MessageArgsRef args, Map.Entry entry) {
        // Copies the entry's key and value as they stand into args.values.
        args.values.put(entry.getKey(), entry.getValue());
    }
}
