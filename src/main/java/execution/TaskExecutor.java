package execution;

import java.util.concurrent.Executor;

/** Runs tasks on a thread of its own. */
public class TaskExecutor implements Executor {
    public final int kind;

    public TaskExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable task) {
        new Thread(task).start();
    }
}
