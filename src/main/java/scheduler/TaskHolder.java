package scheduler;

import kotlin.coroutines.Continuation;

/**
 * Holds the worker that runs a suspending task.
 */
public final class TaskHolder {
    public final Worker worker;

    public TaskHolder(Worker worker) {
        this.worker = worker;
    }

    /**
     * Runs the task; returns its result or COROUTINE_SUSPENDED.
     */
    public interface Worker {
        Object execute(Continuation<?> continuation);
    }
}
