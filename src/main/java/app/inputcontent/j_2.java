package app.inputcontent;

import io.flutter.view.TextureRegistry;

/**
 * Holds an object (r) for a role picked by kind: 0, content offered by an input method (a
 * ContentInfoSource); 20, the surface request a texture's surface callbacks belong to.
 */
public final class j_2 implements TextureRegistry.SurfaceProducer.Callback {
    public final Object r;
    public final int kind;

    public j_2(Object r, int kind) {
        this.r = r;
        this.kind = kind;
    }
}
