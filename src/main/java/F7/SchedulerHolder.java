/*
 * Keeps one io() scheduler, made when the class loads; the private constructor prevents instances.
 */
package F7;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds RxJava's IO scheduler.
 */
public final class SchedulerHolder {
    public static final Scheduler ioScheduler = Schedulers.io();

    private SchedulerHolder() {
    }
}
