/*
 * When run, completes the completer with the payload given at construction, so the completion
 * happens on whichever thread runs the task.
 */
package setup;

/** Initializes a renderer and completes the future. */
public class RendererInitTask implements Runnable {
    /**
     * Holds either of the two router types the constructors accept, which is why it is typed
     * Object.
     */
    public final Object router;
    public final events.EventPayload payload;
    public final futures.ResultCompleter completer;

    public RendererInitTask(messaging.MessageRouter router, events.EventPayload payload, futures.ResultCompleter completer) {
        this.router = router;
        this.payload = payload;
        this.completer = completer;
    }

    public RendererInitTask(eventing.EventRouter router, events.EventPayload payload, futures.ResultCompleter completer) {
        this.router = router;
        this.payload = payload;
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.set(payload);
    }
}
