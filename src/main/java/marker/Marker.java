package marker;

/**
 * A marker interface.
 */
public interface Marker {
}
