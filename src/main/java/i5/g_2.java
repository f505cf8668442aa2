package i5;

/**
 * Told of a task's success.
 */
public interface g_2 {
    void onSuccess(Object result);
}
