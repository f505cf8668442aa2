package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's messenger (stubs/main): no codec, it keeps each channel's handler by
 * channel name.
 */
public interface BinaryMessenger {
    void setMessageHandler(String channel, Object handler);

    Object getMessageHandler(String channel);
}
