package G4;

/** A listener event sent to one listener. */
public interface i_2 {
    void invoke(Object listener);
}
