package X0;

import java.io.IOException;

/** An HTTP status error. */
public class r_2 extends IOException {
    public int G;
}
