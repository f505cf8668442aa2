package extractor;

/**
 * The seek map of a stream that can only be read from its start.
 */
public final class Unseekable {
    public final long durationUs;

    public Unseekable(long durationUs) {
        this.durationUs = durationUs;
    }
}
