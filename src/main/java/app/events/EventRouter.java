package app.events;

/** Routes events while active. */
public class EventRouter {
    public boolean active;
}
