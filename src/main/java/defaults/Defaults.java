/*
 * Holds one shared instance, DEFAULT; the private constructor allows no other.
 */
package defaults;

/**
 * Default values.
 */
public final class Defaults {
    public static final Defaults DEFAULT = new Defaults();

    private Defaults() {
    }
}
