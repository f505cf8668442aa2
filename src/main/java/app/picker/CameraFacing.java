package app.picker;

/**
 * Camera device facing.
 */

public enum CameraFacing {
    /**
     * Rear-facing camera.
     */
    REAR,
    /**
     * Front-facing camera.
     */
    FRONT
}
