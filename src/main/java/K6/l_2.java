/*
 * Success handler for one frame's scan: it forwards the barcode result to the scanner's callback
 * e, when one is set, and then releases the frame.
 */
package K6;

import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

import J.x0_2;
import kotlin.jvm.internal.Ref;

/**
 * Hands a frame's barcodes to the scanner's result callback, then releases the frame.
 */
public final class l_2 {
    private final r_2 scanner;
    private final x0_2 imageProxy;
    private final InputImage inputImage;
    private final AtomicBoolean closed;
    private final Ref.ObjectRef bitmapRef;

    public l_2(r_2 scanner, x0_2 imageProxy, InputImage inputImage, AtomicBoolean closed, Ref.ObjectRef bitmapRef) {
        this.scanner = scanner;
        this.imageProxy = imageProxy;
        this.inputImage = inputImage;
        this.closed = closed;
        this.bitmapRef = bitmapRef;
    }

    public void invoke(Object barcodes) {
        if (scanner.e != null) {
            scanner.e.invoke(barcodes);
        }
        // Release comes after the callback, so the frame and its bitmap copy stay open while the
        // callback runs. The compareAndSet in r_2.a turns any later release by another listener
        // into a no-op.
        r_2.a(closed, bitmapRef, imageProxy);
    }
}
