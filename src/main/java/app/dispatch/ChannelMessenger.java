package app.dispatch;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * A named message channel. The stand-in messenger has no codec, so a message goes to the handler
 * kept under the channel name, and its answer to the reply.
 */
public class ChannelMessenger {
    public final BinaryMessenger messenger;
    public final String name;
    public final Object codec;

    public ChannelMessenger(int kind, BinaryMessenger messenger, String name, Object codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, Reply reply) {
        Object handler = messenger.getMessageHandler(name);
        if (handler instanceof Handler) {
            ((Handler) handler).onMessage(message, reply);
        } else {
            reply.reply(null);
        }
    }

    /** Answers a message. */
    public interface Handler {
        void onMessage(Object message, Reply reply);
    }

    /** Takes the answer to a message. */
    public interface Reply {
        void reply(Object reply);
    }
}
