package completion;

import java.util.concurrent.atomic.AtomicBoolean;

/** The last step of a job. */
public final class CompletionSteps {
    /** Marks the job done once and hands it the end event. */
    public static void finish(AtomicBoolean done, jobs.JobHandle job, events.EventInfoEnd end) {
        if (done.compareAndSet(false, true)) {
            job.end = end;
        }
    }
}
