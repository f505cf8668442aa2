package jobs;

/** A job and how it ended. */
public class JobHandle {
    public events.EventInfoEnd end;
}
