package io.flutter.view;

/** Handles the reply of a web view callback. */
public class b_2 implements app.dispatch.ChannelMessenger.Reply {
    public final scheduler.ReplyHandle handle;
    public final int kind;

    public b_2(scheduler.ReplyHandle handle, int kind) {
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public void reply(Object reply) {
        handle.reply = reply;
    }
}
