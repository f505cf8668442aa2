/*
 * Marks its release task as finished when run; the kind given at construction plays no part in
 * run.
 */
package app.playback;

/** Reports a finished release. */
public class ReleaseRunnable implements Runnable {
    public final app.release.ReleaseTask task;
    public final int kind;

    public ReleaseRunnable(app.release.ReleaseTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.released = true;
    }
}
