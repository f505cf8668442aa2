package app.router;

/** Routes messages while active. */
public class MessageRouter {
    public boolean active;
}
