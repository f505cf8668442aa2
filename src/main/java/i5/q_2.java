/*
 * Completes once with a result or an exception and queues listeners until then. Each listener is
 * wrapped to run on its own executor: d acts only on success, c only on failure, a always. A
 * second completion throws IllegalStateException, and listeners added after completion are
 * dispatched at once.
 */
package i5;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A task completed once by setResult or setException; its listeners run on their executors.
 */
public final class q_2 extends j_2 {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    @Override
    public synchronized boolean g() {
        // Before completion this is false, whatever the result.
        return complete && exception == null;
    }

    @Override
    public synchronized Object f() {
        return result;
    }

    public void setResult(Object result) {
        finish(result, null);
    }

    public void setException(Exception exception) {
        finish(null, exception);
    }

    /**
     * Adds a success listener.
     */
    public q_2 d(Executor executor, g_2 listener) {
        return listen(executor, () -> {
            // The check runs inside the listener call, after completion, so a failed task never
            // reaches onSuccess.
            if (exception == null) {
                listener.onSuccess(result);
            }
        });
    }

    /**
     * Adds a failure listener.
     */
    public q_2 c(Executor executor, f_2 listener) {
        return listen(executor, () -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        });
    }

    /**
     * Adds a completion listener.
     */
    public q_2 a(Executor executor, e_2 listener) {
        return listen(executor, () -> listener.onComplete(this));
    }

    private q_2 listen(Executor executor, Runnable call) {
        Runnable run = () -> executor.execute(call);
        synchronized (this) {
            if (!complete) {
                pending.add(run);
                return this;
            }
        }
        run.run();
        return this;
    }

    /**
     * The fields are set and the pending list is taken under one lock. A listener added at the
     * same time is therefore either queued and run here or dispatched at once by listen, never
     * missed or run twice.
     */
    private void finish(Object result, Exception exception) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }
}
