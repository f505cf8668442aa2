package hooks;

/** Runs once. */
public interface Hook {
    void invoke();
}
