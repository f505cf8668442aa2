package P;

import J.f0_2;

/** An image source. */
public interface i0_2 {
    /**
     * The latest image, or null when none is ready.
     */
    f0_2 acquireLatestImage();
}
