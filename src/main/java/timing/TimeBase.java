package timing;

/**
 * A time origin in milliseconds.
 */
public final class TimeBase {
    public final long originMs;

    public TimeBase(long originMs) {
        this.originMs = originMs;
    }
}
