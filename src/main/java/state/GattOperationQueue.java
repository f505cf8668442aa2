package state;

/**
 * Holds the value of a pending call.
 */
public final class GattOperationQueue {
    public Object value;

    public GattOperationQueue(Object value) {
        this.value = value;
    }
}
