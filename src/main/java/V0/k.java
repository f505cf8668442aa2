package V0;

/** Receives the flagged events of one batch. */
public interface k {
    void b(Object listener, S0.m_2 flags);
}
