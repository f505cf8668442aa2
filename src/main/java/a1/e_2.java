package a1;

import java.util.HashMap;

/** The playback sessions by id, and the current one. */
public class e_2 {
    public final HashMap<String, d_2> c = new HashMap<>();
    public h_2 d;
    public S0.O_2 e;
    public String f;

    /** Ends the session that is current. */
    public void a(d_2 session) {
        if (session.a.equals(f)) {
            f = null;
        }
    }

    /** The id of the session for a period, made when there is none. */
    public String c(S0.O_2 timeline, p1.B_2 periodId) {
        String id = String.valueOf(System.identityHashCode(periodId));
        if (!c.containsKey(id)) {
            d_2 session = new d_2();
            session.a = id;
            c.put(id, session);
        }
        return id;
    }

    /** Makes the session of the update current. */
    public void d(a_2 update) {
    }

    /** Applies a position update. */
    public void e(a_2 update) {
    }
}
