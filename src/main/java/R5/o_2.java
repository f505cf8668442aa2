package R5;

/**
 * Makes an object.
 */
public interface o_2 {
    Object g();
}
