package a1;

/** One playback session. */
public class d_2 {
    public String a;
    public boolean e;
    public boolean f;

    /** Whether the update ends this session. */
    public boolean a(a_2 update) {
        return false;
    }

    /** Whether the session still belongs to the new timeline. */
    public boolean b(S0.O_2 oldTimeline, S0.O_2 newTimeline) {
        return true;
    }
}
