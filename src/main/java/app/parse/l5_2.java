package app.parse;

import java.util.concurrent.Executor;

/**
 * Executors.
 */
public final class l5_2 {

    private l5_2() {
    }

    /**
     * Runs each task at once on the calling thread.
     */
    public static Executor a() {
        return Runnable::run;
    }
}
