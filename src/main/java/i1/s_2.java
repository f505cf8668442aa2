package i1;

/** Scores one candidate. */
public interface s_2 {
    int a(Object candidate);
}
