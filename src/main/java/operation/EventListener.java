package operation;

/**
 * Marks an operation that listens to events.
 */
public interface EventListener {
}
