/*
 * When run, sends a Flutter method-channel error with code WRITE_ERROR, the exception's message
 * (which may be null) and no details.
 */
package replies;

import io.flutter.plugin.common.MethodChannel.Result;

/** Answers a failed save with its exception. */
public class ErrorReplyTask implements Runnable {
    public final Result result;
    public final Exception error;
    public final int kind;

    public ErrorReplyTask(Result result, Exception error, int kind) {
        this.result = result;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.error("WRITE_ERROR", error.getMessage(), null);
    }
}
