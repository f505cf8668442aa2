package scheduler;

/** Holds the reply of a call. */
public class ReplyHandle {
    public final int kind;
    public Object reply;

    public ReplyHandle(int kind) {
        this.kind = kind;
    }
}
