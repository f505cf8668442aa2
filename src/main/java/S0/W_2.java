package S0;

/** The track groups of a player. */
public class W_2 {
    public m5.L_2 a = m5.L_2.l().f();

    /** Whether a selected track of the type is present. */
    public boolean a(int trackType) {
        return false;
    }
}
