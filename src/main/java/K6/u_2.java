package K6;

/**
 * Receives an error message.
 */
public interface u_2 {
    void invoke(String message);
}
