package f8;

import k8.d_2;

/**
 * Starts coroutines.
 */
public final class z_2 {

    private z_2() {
    }

    /**
     * Starts block on scope's executor and returns it.
     */
    public static Object r(d_2 scope, Object context, Object start, Object block, int mask) {
        scope.a.execute((Runnable) block);
        return block;
    }
}
