package G3;

/**
 * A player's state: its info (i) holds the last error (L).
 */
public final class B_2 {
    public final Info i = new Info();

    /**
     * The playback info.
     */
    public static final class Info {
        public b0_2 L;
    }
}
