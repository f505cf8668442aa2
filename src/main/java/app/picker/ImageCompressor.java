package app.picker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales an image down to fit the given bounds and writes it as a new JPEG file.
 */
public final class ImageCompressor {

    /**
     * Returns the path of the scaled file, or path itself when the image fits, cannot be decoded
     * or cannot be written.
     */
    public String compress(String path, Double maxWidth, Double maxHeight, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        double width = bitmap.getWidth();
        double height = bitmap.getHeight();
        double scale = 1.0;
        if (maxWidth != null && width > maxWidth) {
            scale = maxWidth / width;
        }
        if (maxHeight != null && height * scale > maxHeight) {
            scale = maxHeight / height;
        }
        if (scale == 1.0 && quality >= 100) {
            return path;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) Math.max(1, width * scale),
                (int) Math.max(1, height * scale), true);
        File source = new File(path);
        File out = new File(source.getParentFile(), "scaled_" + source.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, Math.min(quality, 100), stream);
        } catch (IOException e) {
            return path;
        }
        return out.getPath();
    }
}
