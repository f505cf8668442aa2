package a1;

import android.content.Context;

import java.util.concurrent.Executor;

/** A media metrics listener's state. */
public class h_2 {
    public Context a;
    public Executor b;
    public e_2 c;
    public long e;
    public Object k;
    public int l;
    public int m;
    public int n;
    public S0.E_2 o;
    public B3.h_2 p;
    public B3.h_2 q;
    public B3.h_2 r;
    public S0.o_2 s;
    public S0.o_2 t;
    public S0.o_2 u;
    public boolean v;
    public int w;
    public boolean x;
    public int A;
    public boolean B;

    /** Whether the pending update belongs to a known session. */
    public boolean a(B3.h_2 update) {
        return update != null && (c == null || c.c.containsKey(update.G));
    }

    /** A new timeline. */
    public void c(S0.O_2 timeline, p1.B_2 periodId) {
    }

    /** A session ended. */
    public void d(a_2 update, String sessionId) {
    }

    /** A format change of a track type. */
    public void e(int trackType, long realtime, S0.o_2 format, int reason) {
    }
}
