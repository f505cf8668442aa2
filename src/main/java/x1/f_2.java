package x1;

import J.E0_2;

/**
 * Provides a surface for a surface request.
 */
public interface f_2 {
    void a(E0_2 request);
}
