package operation;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import task.TaskError;

/**
 * An operation with a timeout: {@link #doWork()} starts it and returns its timeout in ms (0 when
 * it finished at once); it ends with {@link #finishSuccessfully()}, {@link #finishWithError} or
 * {@link #abort()}, each running {@link #onCleanup()} once. finishReason is 1 for success, -1 for
 * an error, -2 for an abort or a timeout.
 */
public abstract class Operation {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> finish(-2, new TaskError(this, "Timed out.", null));
    private int timeoutMs;

    public int finishReason;
    public TaskError error;

    public abstract int doWork();

    public void onCleanup() {
    }

    public void onTimerEvent(int flag) {
    }

    public Executor getExecutor() {
        return EXECUTOR;
    }

    public final void finishWithError(String message) {
        finish(-1, new TaskError(this, message, null));
    }

    public final void finishSuccessfully() {
        finish(1, null);
    }

    public final void abort() {
        finish(-2, new TaskError(this, "Aborted.", null));
    }

    /** Starts the timeout again, with the value doWork returned (or 31 s before it ran). */
    public final void refreshTimeout() {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, timeoutMs > 0 ? timeoutMs : 31000);
    }

    /** Calls {@link #onTimerEvent(int)} with the flag after ms. */
    public final void startTimer(int flag, int ms) {
        handler.postDelayed(() -> {
            if (finishReason == 0) {
                onTimerEvent(flag);
            }
        }, ms);
    }

    /** Runs doWork and keeps its timeout. */
    public final void start() {
        timeoutMs = doWork();
    }

    protected final synchronized void finish(int reason, TaskError error) {
        if (finishReason != 0) {
            return;
        }
        finishReason = reason;
        this.error = error;
        handler.removeCallbacks(timeout);
        onCleanup();
    }
}
