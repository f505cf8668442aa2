package app.picker;

/**
 * Companion of PickSource.
 */
public final class PickSourceCompanion {
}
