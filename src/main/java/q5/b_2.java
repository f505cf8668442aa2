package q5;

import java.util.concurrent.Executor;

/**
 * A future that runs listeners when done.
 */
public interface b_2 {
    void a(Runnable listener, Executor executor);
}
