package messaging;

/** Runs tasks for messages. */
public class MessageRouter {
    public void execute(Runnable task, execution.TaskExecutor executor) {
        executor.execute(task);
    }
}
