package events;

/** The end of a job. */
public class EventInfoEnd {
}
