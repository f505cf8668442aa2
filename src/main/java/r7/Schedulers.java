package r7;

import android.os.Handler;
import android.os.Looper;

/**
 * The scheduler that runs work on the Android main thread (RxAndroid's main-thread scheduler).
 */
public final class Schedulers {
    public static final io.reactivex.Scheduler mainScheduler = io.reactivex.schedulers.Schedulers.from(
            runnable -> new Handler(Looper.getMainLooper()).post(runnable));

    private Schedulers() {
    }
}
