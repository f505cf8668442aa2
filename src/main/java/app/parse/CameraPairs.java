/*
 * Builds a CameraPair from a required primary id and an optional secondary id. The ids are either
 * passed in directly or read from two c_2 objects, and the compatibility id always comes from the
 * primary.
 */
package app.parse;

import java.util.ArrayList;

import P.c_2;
import camera.CameraInfoImpl;
import camera.CompatibilityId;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import pairing.CameraPair;

public abstract class CameraPairs {
    public static final CameraPair createPair(String primaryCameraId, String secondaryId, CompatibilityId compat) {
        Intrinsics.checkNotNullParameter(primaryCameraId, "primaryCameraId");
        
        // The primary id is always first, and the list holds a second id only when a secondary is
        // given.
        ArrayList cameraIds = CollectionsKt.arrayListOf(new String[]{primaryCameraId});
        if (secondaryId != null) {
            cameraIds.add(secondaryId);
        }

        return new CameraPair(cameraIds, compat);
    }

    public static final CameraPair createPairFrom(c_2 primary, c_2 secondary) { 
        String secondaryCameraId;
        if (secondary != null) {
            secondaryCameraId = secondary.i.c();
        } else {
            secondaryCameraId = null;
        }
        
        // The cast fails if primary.G is not a CameraInfoImpl. A null compatibility id or a null
        // primary id is rejected before any pair is built.
        CompatibilityId compat = ((CameraInfoImpl)primary.G).compatibilityId;
        Intrinsics.checkNotNullExpressionValue(compat, "getCompatibilityId(...)");
        
        String primaryCameraId = primary.i.c();
        Intrinsics.checkNotNullExpressionValue(primaryCameraId, "getCameraId(...)");
        
        return createPair(primaryCameraId, secondaryCameraId, compat);
    }
}
