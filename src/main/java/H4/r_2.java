package H4;

/**
 * Paces video frames by the display's refresh interval (k) and 80% of it (l), in nanoseconds.
 */
public final class r_2 {
    public long k = -9223372036854775807L;
    public long l = -9223372036854775807L;
}
