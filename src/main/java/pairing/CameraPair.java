package pairing;

import java.util.ArrayList;

import camera.CompatibilityId;

/**
 * The camera ids used together (primary first) and their compatibility id.
 */
public final class CameraPair {
    public final ArrayList cameraIds;
    public final CompatibilityId compatibilityId;

    public CameraPair(ArrayList cameraIds, CompatibilityId compatibilityId) {
        this.cameraIds = cameraIds;
        this.compatibilityId = compatibilityId;
    }
}
