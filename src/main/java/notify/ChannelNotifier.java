package notify;

/** Sends values on a channel. */
public class ChannelNotifier {
    public Messenger messenger;

    /** Sends one value with two names. */
    public interface Messenger {
        void send(Object value, String first, String second);
    }
}
