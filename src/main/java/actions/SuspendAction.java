package actions;

import kotlin.coroutines.Continuation;

/**
 * A suspending action; returns its result or COROUTINE_SUSPENDED.
 */
public interface SuspendAction {
    Object invoke(Continuation<?> continuation);
}
