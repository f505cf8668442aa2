package event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An event source of an owner: each posted value goes to every registered listener, with the
 * owner and the kind.
 */
public final class QueueListener {
    public final Object owner;
    public final int kind;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public QueueListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void register(EventListener listener) {
        listeners.add(listener);
    }

    public void post(Object value) {
        for (EventListener listener : listeners) {
            listener.onCallback(owner, kind, value);
        }
    }

    /** Posts the operation that has just started. */
    public void onOperationStarted(Object operation) {
        post(operation);
    }
}
