package J;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * A request for a surface of a given size; the provided surface's result goes to a listener.
 */
public class E0_2 {
    public final Size b;
    public Surface surface;
    public Executor executor;
    public Consumer resultListener;

    public E0_2(Size b) {
        this.b = b;
    }

    /**
     * Provides the surface.
     */
    public void a(Surface surface, Executor executor, Consumer resultListener) {
        this.surface = surface;
        this.executor = executor;
        this.resultListener = resultListener;
    }
}
