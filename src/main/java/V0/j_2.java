package V0;

/** A listener event sent to one listener. */
public interface j_2 {
    void invoke(Object listener);
}
