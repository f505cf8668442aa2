package D;

import h0.i_2;
import kotlin.jvm.functions.Function1;

/**
 * Completes a completer when a job ends, with the job's failure if any.
 */
public final class v1_2 implements Function1<Object, Object> {
    private final i_2 completer;
    private final int kind;

    public v1_2(i_2 completer, int kind) {
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object cause) {
        completer.failure = (Throwable) cause;
        completer.set(null);
        return null;
    }
}
