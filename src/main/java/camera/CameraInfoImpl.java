package camera;

/**
 * The internal info of one camera.
 */
public class CameraInfoImpl {
    public CompatibilityId compatibilityId;
}
