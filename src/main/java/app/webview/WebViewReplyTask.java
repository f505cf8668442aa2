package app.webview;

/** Handles the reply of a web view callback. */
public class WebViewReplyTask implements app.dispatch.ChannelMessenger.Reply {
    public final scheduler.ReplyHandle handle;
    public final int kind;

    public WebViewReplyTask(scheduler.ReplyHandle handle, int kind) {
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public void reply(Object reply) {
        handle.reply = reply;
    }
}
