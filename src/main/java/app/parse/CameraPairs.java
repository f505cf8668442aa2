package app.parse;

import java.util.ArrayList;

import P.c_2;
import camera.CameraInfoImpl;
import camera.CompatibilityId;
import checks.ArgChecks;
import collections.MessageArgs;
import pairing.CameraPair;

public abstract class CameraPairs {
    /**
     * The primary id is always first. The secondary is added second only when non-null. compat is
     * passed through without a null check.
     */
    public static final CameraPair createPair(String primaryCameraId, String secondaryId, CompatibilityId compat) {
        ArgChecks.requireNotNullParameter(primaryCameraId, "primaryCameraId");
        
        ArrayList cameraIds = MessageArgs.toArrayList(new String[]{primaryCameraId});
        if (secondaryId != null) {
            cameraIds.add(secondaryId);
        }

        return new CameraPair(cameraIds, compat);
    }

    /**
     * A null secondary yields a single-camera pair. primary.G must be a CameraInfoImpl or the cast
     * throws.
     */
    public static final CameraPair createPairFrom(c_2 primary, c_2 secondary) { 
        String secondaryCameraId;
        if (secondary != null) {
            // The secondary id is not null-checked. A null id is treated as absent by createPair.
            secondaryCameraId = secondary.i.c();
        } else {
            secondaryCameraId = null;
        }
        
        CompatibilityId compat = ((CameraInfoImpl)primary.G).compatibilityId;
        ArgChecks.requireNotNullValue(compat, "getCompatibilityId(...)");
        
        String primaryCameraId = primary.i.c();
        ArgChecks.requireNotNullValue(primaryCameraId, "getCameraId(...)");
        
        return createPair(primaryCameraId, secondaryCameraId, compat);
    }
}
