package sender;

import android.os.Looper;
import android.util.Log;

import app.pdf.task.DispatchTask;

import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.MethodChannel.Result;

import plugin.channels.DispatchRunnable;
import plugin.channels.HuaweiResearchPlugin;

/**
 * Sends results, errors and events to Flutter on the main thread. The handlers answer from SDK and
 * Bluetooth threads, so every answer is posted through the plugin's mainHandler: a result as
 * DispatchTask kind 2, an event as DispatchTask kind 1, an error as DispatchRunnable kind 0.
 */
public final class ResultSender {
    public final HuaweiResearchPlugin plugin;
    public final int kind;

    public ResultSender(HuaweiResearchPlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    public void send(Result result, Object value) {
        post(new DispatchTask(plugin, result, value, 2));
    }

    public void sendResult(Result result, Object value) {
        send(result, value);
    }

    public void success(Result result, Object value) {
        send(result, value);
    }

    public void error(Result result, String code, String message, Object details) {
        post(new DispatchRunnable(plugin, result, code, message, details == null ? null : details.toString()));
    }

    public void sendError(Result result, String code, String message, Object details) {
        error(result, code, message, details);
    }

    public void send(EventSink sink, Object event) {
        post(new DispatchTask(plugin, sink, event, 1));
    }

    public void sendEvent(EventSink sink, Object event) {
        send(sink, event);
    }

    public void streamSuccess(EventSink sink, Object event) {
        send(sink, event);
    }

    public void streamError(EventSink sink, String code, String message, Object details) {
        post(() -> {
            try {
                sink.error(code, message, details);
            } catch (Exception e) {
                Log.e("HW-SDK", "EventSink 发送消息给Flutter handler发生错误", e);
            }
        });
    }

    /** Runs at once on the main thread, else posts to it. */
    private void post(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            plugin.mainHandler.post(task);
        }
    }
}
