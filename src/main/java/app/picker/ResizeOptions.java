package app.picker;

/**
 * How a picked image is resized: the largest width and height (null for no bound) and the JPEG
 * quality.
 */
public final class ResizeOptions {
    public final Double maxWidth;
    public final Double maxHeight;
    public final long quality;

    public ResizeOptions(Double maxWidth, Double maxHeight, long quality) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;
    }
}
