package k8;

import java.util.concurrent.Executor;

/**
 * A scope whose work runs on an executor (a).
 */
public final class d_2 {
    public final Executor a;

    public d_2(Executor a) {
        this.a = a;
    }
}
