package messagerouting;

/** Routes messages to its channel. */
public class MessageRouter {
    public Channel channel;

    /** Where routed payloads go. */
    public interface Channel {
        void dispatch(payloads.EventPayload payload);
    }
}
