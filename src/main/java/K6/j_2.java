package K6;

/**
 * Receives a result.
 */
public interface j_2 {
    void invoke(Object result);
}
