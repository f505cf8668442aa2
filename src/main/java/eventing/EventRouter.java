package eventing;

/** Runs tasks for events. */
public class EventRouter {
    public void execute(Runnable task, execution.TaskExecutor executor) {
        executor.execute(task);
    }
}
