/*
 * Turns a YUV_420_888 camera frame into a bitmap by packing its planes into one NV21 array,
 * compressing that to JPEG and decoding the JPEG. copyPlane does the packing and reads each plane
 * by its row and pixel strides.
 */
package app.parse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import J.x0_2;

/**
 * Converts a YUV_420_888 camera frame to a bitmap.
 */
public final class G5_2 {

    private G5_2() {
    }

    public static Bitmap a(x0_2 imageProxy) {
        Image image = imageProxy.r.P();
        int width = image.getWidth();
        int height = image.getHeight();
        // NV21 holds a full-size Y plane followed by interleaved V and U at a quarter size each,
        // so 640 by 480 needs 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        copyPlane(planes[0], width, height, nv21, 0, 1);
        // V (plane 2) goes first at even chroma offsets and U (plane 1) follows at odd ones, which
        // is NV21's order; step 2 interleaves them.
        copyPlane(planes[2], width / 2, height / 2, nv21, width * height, 2);
        copyPlane(planes[1], width / 2, height / 2, nv21, width * height + 1, 2);
        YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static void copyPlane(Image.Plane plane, int width, int height, byte[] out, int offset, int step) {
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Absolute indexing with the strides skips row padding and any gap between pixels,
                // whatever the buffer's position.
                out[offset] = buffer.get(row * rowStride + col * pixelStride);
                offset += step;
            }
        }
    }
}
