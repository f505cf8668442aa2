package l5;

/**
 * A function of one value.
 */
public interface f_2 {
    Object apply(Object value);
}
