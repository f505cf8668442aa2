package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit's ZoomSuggestionOptions (stubs/main): only its zoom callback.
 */
public final class ZoomSuggestionOptions {

    private ZoomSuggestionOptions() {
    }

    /**
     * Asked to set the camera zoom; returns whether it was set.
     */
    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }
}
