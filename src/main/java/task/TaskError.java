package task;

/**
 * The error an operation finished with, with its source and cause.
 */
public final class TaskError {
    public final Object source;
    public final String message;
    public final TaskError cause;

    public TaskError(Object source, String message, TaskError cause) {
        this.source = source;
        this.message = message;
        this.cause = cause;
    }

    /** The message, followed by the cause's. */
    public String describe() {
        return cause == null ? message : message + " (" + cause.describe() + ")";
    }
}
