package h0;

/** Attaches a completer and returns a label for it. */
public interface j_2 {
    Object p(i_2 completer);
}
