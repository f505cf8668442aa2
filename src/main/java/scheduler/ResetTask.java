package scheduler;

import kotlin.coroutines.Continuation;

/**
 * A task with a suspending start step and a reset to a given value.
 */
public abstract class ResetTask {

    public abstract void reset(long value);

    /**
     * The start step; returns its result or COROUTINE_SUSPENDED.
     */
    public abstract Object start(Continuation<?> continuation);

    public static Object start(ResetTask task, Continuation<?> continuation) {
        return task.start(continuation);
    }
}
