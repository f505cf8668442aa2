package u;

import java.util.ArrayDeque;

/**
 * Keeps the latest settled camera frames in a ring (c).
 */
public final class Q_2 {
    public final Ring c = new Ring();

    /**
     * The frames, newest first, under lock G; N is the listener of frames dropped from the ring.
     */
    public static final class Ring {
        public final Object G = new Object();
        public final ArrayDeque<Object> r = new ArrayDeque<>();
        public Object N;

        /**
         * Removes and returns the oldest frame.
         */
        public Object y() {
            return r.pollLast();
        }
    }
}
