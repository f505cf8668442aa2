/*
 * Completion listener for one frame's scan task: onComplete releases the frame through r_2.a
 * whether the task succeeded or failed.
 */
package E2;

import java.util.concurrent.atomic.AtomicBoolean;

import J.x0_2;
import K6.r_2;
import kotlin.jvm.internal.Ref;

/**
 * Releases a frame when its scan completes.
 */
public final class e_2 implements i5.e_2 {
    private final AtomicBoolean closed;
    private final Ref.ObjectRef bitmapRef;
    private final x0_2 imageProxy;
    private final int kind;

    public e_2(AtomicBoolean closed, Ref.ObjectRef bitmapRef, x0_2 imageProxy, int kind) {
        this.closed = closed;
        this.bitmapRef = bitmapRef;
        this.imageProxy = imageProxy;
        this.kind = kind;
    }

    @Override
    public void onComplete(i5.j_2 task) {
        // r_2.a flips the shared closed flag with compareAndSet, so if the result or failure path
        // already released the frame, this call does nothing.
        r_2.a(closed, bitmapRef, imageProxy);
    }
}
