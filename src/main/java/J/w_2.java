package J;

import java.util.concurrent.Executor;

import P.O_2;

/**
 * The camera runtime: its camera repository and executor.
 */
public final class w_2 {
    public final Stoppable n;
    public final LazyValue o;
    public final O_2 a;
    public final Executor d;

    public w_2(Stoppable n, LazyValue o, O_2 a, Executor d) {
        this.n = n;
        this.o = o;
        this.a = a;
        this.d = d;
    }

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
