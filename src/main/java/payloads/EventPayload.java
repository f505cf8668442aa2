package payloads;

/** The payload of one routed event. */
public class EventPayload {
    public Object value;
}
