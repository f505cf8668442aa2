package app.picker;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

import state.GattOperationQueue;

/**
 * Answers the pending pick call with the paths the picker returned.
 */
public class PickerDelegate {
    public final Object lock = new Object();
    public final Host binding;
    public final Host activityHolder;
    public final ImageCompressor imageCompressor;
    /** The pending call's resize options, or null. */
    public GattOperationQueue pendingOptions;
    /** Where the camera was told to write, or null. */
    public Uri pendingUri;
    /** The pending call's result, or null. */
    public MethodChannel.Result pendingResult;

    public PickerDelegate(Context appContext, Context activity, ImageCompressor imageCompressor) {
        this.binding = new Host(appContext);
        this.activityHolder = new Host(activity);
        this.imageCompressor = imageCompressor;
    }

    /**
     * Answers with one path (null when nothing was picked).
     */
    public void finish(String path) {
        MethodChannel.Result result = takeResult();
        if (result != null) {
            result.success(path);
        }
    }

    public void finishWithError(String code, String message) {
        MethodChannel.Result result = takeResult();
        if (result != null) {
            result.error(code, message, null);
        }
    }

    /**
     * Answers with the paths of all picked media.
     */
    public void handleMediaResult(ArrayList media) {
        ArrayList<String> paths = new ArrayList<>();
        for (Object item : media) {
            paths.add(((PickedMedia) item).path);
        }
        MethodChannel.Result result = takeResult();
        if (result != null) {
            result.success(paths);
        }
    }

    /**
     * The media an intent carries, from its clip data or its data URI; null when a URI has no
     * path or there is none.
     */
    public ArrayList getPathsFromIntent(Intent data, boolean includeMimeType) {
        ArrayList<PickedMedia> media = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri == null || uri.getPath() == null) {
                    return null;
                }
                media.add(new PickedMedia(uri.getPath()));
            }
        } else if (data.getData() != null && data.getData().getPath() != null) {
            media.add(new PickedMedia(data.getData().getPath()));
        }
        return media.isEmpty() ? null : media;
    }

    private MethodChannel.Result takeResult() {
        synchronized (lock) {
            MethodChannel.Result result = pendingResult;
            pendingResult = null;
            pendingOptions = null;
            return result;
        }
    }

    /**
     * A context holder.
     */
    public static final class Host {
        public final Context context;

        public Host(Context context) {
            this.context = context;
        }
    }
}
