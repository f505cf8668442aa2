package J;

import android.media.Image;

/**
 * A camera frame: its info and the platform image, to be closed when done.
 */
public abstract class x0_2 implements AutoCloseable {
    public Z_2 X;
    public Source r;

    @Override
    public abstract void close();

    /**
     * Gives the platform image.
     */
    public interface Source {
        Image P();
    }
}
