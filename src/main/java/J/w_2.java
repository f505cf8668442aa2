package J;

import java.util.concurrent.Executor;

import P.O_2;

/**
 * A camera provider: its camera repository (a), executor (d), a part to stop (n) and the display
 * orientation tracker made on first use (o).
 */
public class w_2 {
    public Executor d;
    public O_2 a;
    public Stoppable n;
    public LazyValue o;

    /**
     * Something to stop.
     */
    public interface Stoppable {
        void f();
    }

    /**
     * A value made on first use.
     */
    public interface LazyValue {
        /**
         * Whether it was made.
         */
        boolean a();

        Object getValue();
    }
}
