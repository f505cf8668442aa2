package X0;

import java.io.IOException;

/** A network source error. */
public class p_2 extends IOException {
    public int r;
}
