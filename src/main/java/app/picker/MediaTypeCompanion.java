package app.picker;

/**
 * Companion of MediaType.
 */
public final class MediaTypeCompanion {
}
