/*
 * Runs submitted tasks in submission order, one at a time, on a TaskExecutor, with the queue and
 * active task guarded by one lock.
 */
package app.actionbar;

import executor.TaskExecutor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Queues submitted tasks and hands them to the wrapped executor one at a time.
public final class SerialExecutor implements Executor {
    public Runnable active;
    public final TaskExecutor executor;
    public final Object lock = new Object();
    public final ArrayDeque tasks = new ArrayDeque();

    public SerialExecutor(TaskExecutor executor) {
        this.executor = executor;
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            // An empty queue leaves active null, so the next execute call starts its task at once.
            Runnable runnable = (Runnable) this.tasks.poll();
            this.active = runnable;
            if (runnable != null) {
                this.executor.execute(runnable);
            }
        }
    }

    @Override
    public final void execute(Runnable command) {
        synchronized (this.lock) {
            // Each command is queued wrapped with this executor rather than run directly.
            this.tasks.add(new id.flutter.flutter_background_service.QueuedRunnable(this, 1, command));
            // A task is started only when none is active, so later submissions wait in the queue.
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
