package X0;

import java.io.IOException;

/** A file source error. */
public class m_2 extends IOException {
}
