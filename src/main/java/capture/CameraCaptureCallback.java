package capture;

import android.hardware.camera2.CameraCaptureSession;

/** Forwards capture results to a capture callback. */
public class CameraCaptureCallback extends camera.CameraCallbackHolder {
    public CameraCaptureSession.CaptureCallback callback;
}
