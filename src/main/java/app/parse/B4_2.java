/*
 * Produces a colour-inverted copy of a bitmap and leaves the source untouched.
 */
package app.parse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Inverts a bitmap's colours, so light codes on dark ground can be read.
 */
public final class B4_2 {

    private B4_2() {
    }

    public static Bitmap a(Bitmap source) {
        // The copy is always ARGB_8888 at the source's size, whatever the source's config.
        Bitmap inverted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Each colour channel becomes 255 minus itself while alpha is kept: red 200 gives 55, and
        // an opaque white pixel becomes opaque black.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0})));
        new Canvas(inverted).drawBitmap(source, 0, 0, paint);
        return inverted;
    }
}
