package L8;

/**
 * A context element.
 */
public interface c_2 {
}
