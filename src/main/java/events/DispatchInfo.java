package events;

/** What a dispatched event is about. */
public class DispatchInfo {
}
