package camera;

/**
 * Identifies the camera compatibility quirks a camera shares with others.
 */
public final class CompatibilityId {
    public final String value;

    public CompatibilityId(String value) {
        this.value = value;
    }
}
