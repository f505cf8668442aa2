package listeners;

/** Watches a task. */
public interface TaskObserver {
}
