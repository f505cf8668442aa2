package geometry;

/**
 * A decoded mesh: its segments.
 */
public final class Chunk {
    public final Segment[] segments;

    public Chunk(Segment[] segments) {
        this.segments = segments;
    }
}
