package V;

/** Completes a future when a job completes. */
public class k {
    public final h0.i_2 completer;
    public final int kind;
    public final f8.m0_2 job;

    public k(h0.i_2 completer, int kind, f8.m0_2 job) {
        this.completer = completer;
        this.kind = kind;
        this.job = job;
    }
}
