package J;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * A surface request: the size wanted (b) and the camera quirks (c); the provided surface's result
 * goes to a listener.
 */
public class E0_2 {
    public Quirks c = new Quirks();
    public Size b;
    public Surface surface;
    public Executor executor;
    public Consumer resultListener;

    /**
     * Provides the surface.
     */
    public void a(Surface surface, Executor executor, Consumer resultListener) {
        this.surface = surface;
        this.executor = executor;
        this.resultListener = resultListener;
    }

    /** The camera quirks of a request. */
    public static class Quirks {
        public boolean yuv;

        public boolean a() {
            return yuv;
        }
    }
}
