package tasks;

import java.util.ArrayList;

import event.QueueListener;
import operation.Operation;

/**
 * The queue of a device's GATT procedures: one current operation, the others pending in order.
 */
public final class GattOperationQueue {
    public final int id;
    public final boolean strict;
    public QueueListener event;
    public ArrayList operations;
    public Object currentOperation;
    public Object pendingOperations = new ArrayList();
    public Object listener;

    public GattOperationQueue(int id, boolean strict) {
        this.id = id;
        this.strict = strict;
    }

    /** Clears the finished operation and starts the next pending one. */
    public void onOperationFinished(Object operation) {
        Operation next = null;
        synchronized (this) {
            if (currentOperation == operation) {
                currentOperation = null;
            }
            ArrayList pending = (ArrayList) pendingOperations;
            pending.remove(operation);
            if (currentOperation == null && !pending.isEmpty()) {
                next = (Operation) pending.remove(0);
                currentOperation = next;
            }
        }
        if (next != null) {
            next.start();
        }
    }
}
