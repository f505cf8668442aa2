/*
 * Handles a camera result when run. On RESULT_OK it takes the file Uri from owner.pendingUri, or
 * failing that from shared preferences, and has the media scanner scan that path.
 * ScanCompletedListener then finishes the delegate. Any other result code finishes with null at
 * once.
 */
package app.picker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan the image and finish delegate with new path which is scanned by
 * {@link MediaScannerConnection}
 */
public final class ScanTask implements Runnable {

    public final int mode;
    public final PickerDelegate owner;
    public final int resultCode;

    public ScanTask(PickerDelegate delegate, int resultCode, int mode) {
        this.mode = mode;
        this.owner = delegate;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        if (resultCode == Activity.RESULT_OK) {
            Uri fileUri = owner.pendingUri;
            if (fileUri == null) {
                SharedPreferences sharedPreference =
                        owner.binding.context.getSharedPreferences("flutter_image_picker_shared_preference", 0);
                String uriString = sharedPreference.getString("flutter_image_picker_pending_image_uri", "");
                fileUri = Uri.parse(uriString);
            }
            // Mode 0 stays 0. Every other mode becomes 1, which the listener treats as finishing
            // without resizing.
            ScanCallbackHolder holder = new ScanCallbackHolder(owner, mode == 0 ? 0 : 1);
            // Null MIME types let the scanner infer the type from the file. The preferences come
            // from binding.context, while the scan uses activityHolder.context.
            MediaScannerConnection.scanFile(owner.activityHolder.context,
                    new String[]{fileUri != null ? fileUri.getPath() : ""}, null,
                    new ScanCompletedListener(holder));
        } else {
            owner.finish(null);
        }
    }
}
