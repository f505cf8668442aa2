package io.flutter.view;

import android.view.Surface;

/**
 * Stand-in for Flutter's TextureRegistry (stubs/main): only the surface producer, a texture whose
 * surface Flutter draws.
 */
public interface TextureRegistry {

    /**
     * A texture backed by a surface of a settable size.
     */
    interface SurfaceProducer {
        void setCallback(Callback callback);

        void setSize(int width, int height);

        Surface getSurface();

        /**
         * Told when the surface becomes available and when it must be released.
         */
        interface Callback {
            default void onSurfaceAvailable() {
            }

            default void onSurfaceCleanup() {
            }
        }
    }
}
