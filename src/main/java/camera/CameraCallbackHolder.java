package camera;

/** Holds a camera callback. */
public class CameraCallbackHolder {
}
