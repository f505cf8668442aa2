package app.methodchannel;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

/** Holds a channel and logs. */
public class ChannelHolder {
    public MethodChannel channel;

    public void log(LogLevel level, String message) {
        // WARNING logs at WARN; DEBUG, or a null level, logs at DEBUG, always under the tag
        // "ChannelHolder".
        Log.println(level == LogLevel.WARNING ? Log.WARN : Log.DEBUG, "ChannelHolder", message);
    }
}
