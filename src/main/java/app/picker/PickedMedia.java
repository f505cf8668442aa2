package app.picker;

/**
 * A picked file's path.
 */
public final class PickedMedia {
    public final String path;

    public PickedMedia(String path) {
        this.path = path;
    }
}
