package files;

import io.flutter.plugin.common.MethodChannel.Result;

/** Answers a save: kind 0 for bytes, 1 for text. */
public class ErrorReplyRunnable implements Runnable {
    public final Result result;
    public final int kind;

    public ErrorReplyRunnable(Result result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.success(null);
    }
}
