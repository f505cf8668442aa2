package U;

import java.util.concurrent.Executor;

import q5.b_2;

/**
 * A future that is already done.
 */
public final class h_2 implements b_2 {
    public static final b_2 G = new h_2();

    @Override
    public void a(Runnable listener, Executor executor) {
        executor.execute(listener);
    }
}
