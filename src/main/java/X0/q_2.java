package X0;

import java.io.IOException;

/** An invalid content type. */
public class q_2 extends IOException {
}
