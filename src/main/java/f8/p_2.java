/*
 * Implements z by returning the given handler unchanged, running nothing.
 */
package f8;

/** A job. */
public class p_2 implements m0_2 {
    @Override
    public Object z(Object handler) {
        return handler;
    }
}
