package app.clock;

/** A clock. */
public interface Clock {
}
