package event;

/**
 * Receives what a {@link QueueListener} posts: the source, its kind and the value.
 */
public interface EventListener {
    void onCallback(Object source, int kind, Object value);
}
