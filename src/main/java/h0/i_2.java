/*
 * Holds listeners until the first set, then stores the value and runs each pending listener once.
 * Later sets return false and change nothing. Listeners added after completion go to their
 * executor at once.
 */
package h0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import q5.b_2;

/**
 * Completes a future once with a value or a failure, and runs its listeners then.
 */
public class i_2 implements b_2 {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;
    public Object value;
    public Throwable failure;

    public boolean a(Object result) {
        return set(result);
    }

    /**
     * Sets the value; false when already done.
     */
    public boolean set(Object value) {
        List<Runnable> toRun;
        synchronized (listeners) {
            if (done) {
                return false;
            }
            done = true;
            this.value = value;
            // Listeners are copied and cleared under the lock but run outside it, so listener
            // code, which may block or call back in, never runs while the lock is held.
            toRun = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
        return true;
    }

    @Override
    public void a(Runnable listener, Executor executor) {
        Runnable run = () -> executor.execute(listener);
        synchronized (listeners) {
            if (!done) {
                listeners.add(run);
                return;
            }
        }
        run.run();
    }
}
