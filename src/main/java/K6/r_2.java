package K6;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.BarcodeScanner;

import java.util.concurrent.atomic.AtomicBoolean;

import J.x0_2;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * A running barcode scanner: its speed (s), whether a frame is in flight (n), the pause between
 * frames in ms (t), whether frames are inverted (r), the image converter (g), the ML Kit scanner
 * (l), the camera (i), and where results (e) and errors (d) go.
 */
public final class r_2 {
    public L6.c_2 s = L6.c_2.NORMAL;
    public u_2 d;
    public Function1 e;
    public boolean n;
    public boolean r;
    public long t;
    public Function2 g;
    public BarcodeScanner l;
    public f0.b_2 i;

    /**
     * Releases a frame once: closes it and recycles its bitmap copy.
     */
    public static void a(AtomicBoolean closed, Ref.ObjectRef bitmapRef, x0_2 imageProxy) {
        if (closed.compareAndSet(false, true)) {
            imageProxy.close();
            if (bitmapRef.element != null) {
                ((Bitmap) bitmapRef.element).recycle();
            }
        }
    }
}
