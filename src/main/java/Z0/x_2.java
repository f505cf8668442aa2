/*
 * Player holding its track groups, a state int that starts at 1 and a play-when-ready flag, which
 * y, C and B return.
 */
package Z0;

/** A player. */
public class x_2 implements S0.J_2 {
    public final Info g0 = new Info();
    public S0.W_2 tracks = new S0.W_2();
    public int state = 1;
    public boolean playWhenReady;

    public S0.W_2 y() {
        return tracks;
    }

    public int C() {
        return state;
    }

    public void S() {
    }

    public boolean B() {
        return playWhenReady;
    }

    /** The playback info. */
    public static class Info {
        public Object f;
        public int n;
    }
}
