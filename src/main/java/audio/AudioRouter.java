package audio;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;

/** Works out the audio route. */
public final class AudioRouter {
    /** The device of the intent, else the preferred one. */
    public static Object route(Context context, Intent intent, media.Format format, AudioDeviceInfo device) {
        return device;
    }
}
