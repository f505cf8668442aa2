package L8;

/**
 * The key of a context element.
 */
public interface b_2 {
}
