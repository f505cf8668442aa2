package S0;

/** One group of tracks and which are selected. */
public class V_2 {
    public int a;
    public Group b = new Group();
    public boolean[] e = new boolean[0];

    /** The formats of a group. */
    public static class Group {
        public o_2[] d = new o_2[0];
    }
}
