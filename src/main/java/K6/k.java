package K6;

import android.view.Surface;

import java.util.function.Consumer;

/**
 * Releases a surface once its request is done with it.
 */
public final class k implements Consumer {
    private final Object target;
    private final int kind;

    public k(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object result) {
        ((Surface) target).release();
    }
}
