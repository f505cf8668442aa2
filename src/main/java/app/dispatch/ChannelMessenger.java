package app.dispatch;

import android.view.MenuItem;

import app.pdf.config.Spo2Callback;
import io.flutter.plugin.common.BinaryMessenger;
import modes.BaseActionMode;

/**
 * One class serving several roles: a builder of tag parameters (dimension, cols, rows, strategy),
 * a source of key values (name, kind, label, config), an action mode callback, and a named message
 * channel. The stand-in messenger has no codec, so a message goes to the handler kept under the
 * channel name, and its answer to the reply.
 */
public class ChannelMessenger {
    public Object name;
    public Object kind;
    public Object label;
    public Object config;
    public Object dimension;
    public Object cols;
    public Object rows;
    public Object strategy;
    public BinaryMessenger messenger;
    public Object codec;

    public ChannelMessenger() {
    }

    public ChannelMessenger(int kind, BinaryMessenger messenger, String name, Object codec, Object taskQueue) {
        this.kind = kind;
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /**
     * Builds the parameters set so far.
     */
    public Spo2Callback build() {
        return new Spo2Callback((Integer) dimension, (Integer) cols, rows, strategy);
    }

    /**
     * Handles a click on an action mode's item; no item is handled here.
     */
    public boolean onActionItemClicked(BaseActionMode mode, MenuItem item) {
        return false;
    }

    public void send(Object message, Reply reply) {
        Object handler = messenger.getMessageHandler((String) name);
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
