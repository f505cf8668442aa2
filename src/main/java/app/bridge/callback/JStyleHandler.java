package app.bridge.callback;

import android.content.Context;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import sender.ResultSender;

/**
 * Serves the jStyle channels. No method or event of the jStyle device is named anywhere, so every
 * call answers notImplemented, and a listen keeps its sink until cancel.
 */
public final class JStyleHandler implements MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    public final Context context;
    public final ResultSender resultSender;
    public EventChannel.EventSink eventSink;

    public JStyleHandler(Context context, ResultSender resultSender) {
        this.context = context;
        this.resultSender = resultSender;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
