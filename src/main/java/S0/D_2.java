package S0;

import java.io.IOException;

/** A malformed-content error. */
public class D_2 extends IOException {
}
