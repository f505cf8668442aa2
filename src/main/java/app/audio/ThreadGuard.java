package app.audio;

import java.util.concurrent.ExecutorService;

/** The shared executor of pending audio track releases. */
public final class ThreadGuard {
    public static final Object lock = new Object();
    public static int pendingReleases;
    public static ExecutorService releaseExecutor;
}
