/*
 * Callback that ScanTask gives to MediaScannerConnection.scanFile. It reads the holder's mode and
 * picker. For mode 0 it looks up pending resize options under picker.lock and, when they exist,
 * compresses the scanned file before calling finish.
 */
package app.picker;

import android.media.MediaScannerConnection;
import android.net.Uri;

import state.GattOperationQueue;

import java.io.File;

/** Finishes the picker with the scanned path, resizing the image first when options are pending. */
public final class ScanCompletedListener
        implements MediaScannerConnection.OnScanCompletedListener {

    public final ScanCallbackHolder holder;

    public ScanCompletedListener(ScanCallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        PickerDelegate picker = holder.picker;
        // Any non-zero mode skips resizing and finishes with the scanned path as is.
        if (holder.mode != 0) {
            picker.finish(path);
            return;
        }

        ResizeOptions options = null;
        // Only the options reference is taken out under the lock, so compression runs after the
        // lock is released.
        synchronized (picker.lock) {
            GattOperationQueue pendingOptions = picker.pendingOptions;
            if (pendingOptions != null)
                options = (ResizeOptions) pendingOptions.value;
        }

        if (options == null)
            picker.finish(path);
        else {
            String compressedPath = picker.imageCompressor
                    .compress(path, options.maxWidth, options.maxHeight, (int) options.quality);
            // The original is deleted only when compression yields a different file. A null result
            // keeps the original, and finish receives null.
            if (compressedPath != null && !compressedPath.equals(path))
                new File(path).delete();

            picker.finish(compressedPath);
        }
    }
}
