package i5;

import T.g_2;

/**
 * Task executors.
 */
public final class l_2 {
    /** Runs on the main thread. */
    public static final g_2 a = new g_2();

    private l_2() {
    }
}
