package i5;

/**
 * Told of a task's failure.
 */
public interface f_2 {
    void onFailure(Exception exception);
}
