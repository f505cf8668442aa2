/*
 * Runnable that passes null to the completer's a when run. It also carries the camera provider,
 * context, executor, attempt count and start time it was built with.
 */
package J;

import android.content.Context;

import java.util.concurrent.Executor;

/** Initializes a camera provider and completes the future. */
public class u_2 implements Runnable {
    public final w_2 camera;
    public final Context context;
    public final Executor executor;
    public final int attempts;
    public final h0.i_2 completer;
    public final long startTime;

    public u_2(w_2 camera, Context context, Executor executor, int attempts, h0.i_2 completer, long startTime) {
        this.camera = camera;
        this.context = context;
        this.executor = executor;
        this.attempts = attempts;
        this.completer = completer;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        completer.a(null);
    }
}
