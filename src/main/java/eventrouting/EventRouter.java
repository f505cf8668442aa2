package eventrouting;

/** Routes events to its channel. */
public class EventRouter {
    public Channel channel;

    /** Where routed payloads go. */
    public interface Channel {
        void dispatch(payloads.EventPayload payload);
    }
}
