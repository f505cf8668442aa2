/*
 * Handles a picker activity's result when run. A non-OK result or a missing Intent finishes the
 * owner with null. Otherwise paths pulled from the Intent go to handleMediaResult, or a null list
 * is reported through finishWithError with a message chosen by mode. The last branch finishes
 * directly with one path.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/** Handle the result of launching picker intent (gallery, camera or video). */
public final class ActivityResultTask implements Runnable {

    /**
     * Selects the switch branch. Going by the error texts, 0 is one image, 1 several images, 2
     * several videos, 3 mixed media, and any other value a single video.
     */
    public final int mode;

    public final PickerDelegate owner;

    public final int resultCode;

    public final Intent data;

    public ActivityResultTask(PickerDelegate owner, int resultCode, Intent data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        if (resultCode != Activity.RESULT_OK || data == null) {
            owner.finish(null);
            return;
        }
        ArrayList paths;
        switch (mode) {
            case 0:
                paths = owner.getPathsFromIntent(data, false);
                if (paths == null) {
                    owner.finishWithError("no_valid_image_uri", "Cannot find the selected image.");
                    return;
                }
                owner.handleMediaResult(paths);
                return;
            case 1:
                paths = owner.getPathsFromIntent(data, false);
                if (paths == null) {
                    owner.finishWithError("missing_valid_image_uri", "Cannot find at least one of the selected images.");
                    return;
                }
                owner.handleMediaResult(paths);
                return;
            case 2:
                paths = owner.getPathsFromIntent(data, false);
                if (paths == null) {
                    owner.finishWithError("missing_valid_video_uri", "Cannot find at least one of the selected videos.");
                    return;
                }
                owner.handleMediaResult(paths);
                return;
            case 3:
                // Only the mixed-media branch passes true to getPathsFromIntent; all others pass
                // false.
                paths = owner.getPathsFromIntent(data, true);
                if (paths == null) {
                    owner.finishWithError("no_valid_media_uri", "Cannot find the selected media.");
                    return;
                }
                owner.handleMediaResult(paths);
                return;
            default:
                paths = owner.getPathsFromIntent(data, false);
                // Unlike modes 0 to 3, where an empty but non-null list still reaches
                // handleMediaResult, an empty list is an error here. With several entries, only
                // the first PickedMedia's path is used.
                if (paths != null && paths.size() >= 1) {
                    owner.finish(((PickedMedia) paths.get(0)).path);
                    return;
                }
                owner.finishWithError("no_valid_video_uri", "Cannot find the selected video.");
        }
    }
}
