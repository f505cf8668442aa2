package app.webview;

/** Handles the reply of a web view callback; kind 20 maps list items, passing each through. */
public class WebViewReplyTask implements app.dispatch.ChannelMessenger.Reply, io.reactivex.functions.Function<Object, Object> {
    public final scheduler.ReplyHandle handle;
    public final int kind;

    public WebViewReplyTask(scheduler.ReplyHandle handle, int kind) {
        this.handle = handle;
        this.kind = kind;
    }

    public WebViewReplyTask(int kind) {
        this(null, kind);
    }

    @Override
    public Object apply(Object item) {
        return item;
    }

    @Override
    public void reply(Object reply) {
        handle.reply = reply;
    }
}
