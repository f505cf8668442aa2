package position;

/**
 * Holds the position an extractor asks to be read from next.
 */
public final class PositionHolder {
    public long position;
}
