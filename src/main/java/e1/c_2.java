package e1;

import java.io.IOException;

/** A DRM session error. */
public class c_2 extends IOException {
}
