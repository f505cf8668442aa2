/*
 * Content type of a cached result, each carrying a fixed raw code: IMAGE is 0 and VIDEO is 1.
 */
package app.picker;

/** Enum identifying a [CacheRetrievalResult] content types. */
public enum MediaType {

    IMAGE(0),
    VIDEO(1);

    public static final MediaTypeCompanion Companion = new MediaTypeCompanion();
    private final int raw;

    MediaType(int raw) {
        this.raw = raw;
    }

    public final int getRaw() {
        return this.raw;
    }
}
