package G4;

/**
 * Receives one event for a listener.
 */
public interface i_2 {
    void invoke(Object listener);
}
