package id.flutter.flutter_background_service;

import app.actionbar.SerialExecutor;

/**
 * A task queued on a SerialExecutor: runs the command, then starts the next queued task.
 */
public final class QueuedRunnable implements Runnable {
    private final SerialExecutor owner;
    private final int kind;
    private final Runnable command;

    public QueuedRunnable(SerialExecutor owner, int kind, Runnable command) {
        this.owner = owner;
        this.kind = kind;
        this.command = command;
    }

    @Override
    public void run() {
        try {
            command.run();
        } finally {
            owner.scheduleNext();
        }
    }
}
