package mapper;

/**
 * Checks five int values.
 */
public interface FiveIntCheck {
    boolean check(int a, int b, int c, int d, int e);
}
