/*
 * Failure listener for one frame's scan: it releases the frame first, then sends a message to the
 * scanner's error callback d.
 */
package K6;

import java.util.concurrent.atomic.AtomicBoolean;

import J.x0_2;
import kotlin.jvm.internal.Ref;

/**
 * Releases a frame whose scan failed and reports the failure.
 */
public final class m_2 implements i5.f_2 {
    private final int kind;
    private final r_2 scanner;
    private final AtomicBoolean closed;
    private final Ref.ObjectRef bitmapRef;
    private final x0_2 imageProxy;

    public m_2(int kind, r_2 scanner, AtomicBoolean closed, Ref.ObjectRef bitmapRef, x0_2 imageProxy) {
        this.kind = kind;
        this.scanner = scanner;
        this.closed = closed;
        this.bitmapRef = bitmapRef;
        this.imageProxy = imageProxy;
    }

    @Override
    public void onFailure(Exception exception) {
        r_2.a(closed, bitmapRef, imageProxy);
        // getLocalizedMessage can be null; toString is sent instead, so d gets at least the
        // exception's class name.
        String message = exception.getLocalizedMessage();
        // d is called with no null check, so it must be set before a scan can fail.
        scanner.d.invoke(message == null ? exception.toString() : message);
    }
}
