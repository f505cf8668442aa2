package X0;

import java.io.IOException;

/** A cleartext-not-permitted error. */
public class x_2 extends IOException {
}
