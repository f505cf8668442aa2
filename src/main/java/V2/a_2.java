package V2;

/**
 * Sends the reply to a received message.
 */
public interface a_2 {
    void j(Object reply);
}
