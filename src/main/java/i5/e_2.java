package i5;

/**
 * Told when a task completes.
 */
public interface e_2 {
    void onComplete(j_2 task);
}
