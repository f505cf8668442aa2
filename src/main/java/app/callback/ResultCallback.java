package app.callback;

import io.flutter.plugin.common.MethodChannel;

/** Holds the channel that results are sent on. */
public class ResultCallback {
    public MethodChannel channel;
}
