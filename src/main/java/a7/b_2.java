package a7;

/**
 * Receives the reply to a sent message.
 */
public interface b_2 {
    void j(Object reply);
}
