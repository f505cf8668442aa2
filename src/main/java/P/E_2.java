package P;

import q5.b_2;

/**
 * A camera that can be released.
 */
public interface E_2 {
    b_2 release();
}
