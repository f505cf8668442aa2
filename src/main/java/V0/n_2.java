package V0;

/** Reports one event of a metrics listener. */
public class n_2 implements Runnable {
    public final a1.h_2 owner;
    public final int kind;
    public final Object event;

    public n_2(a1.h_2 owner, int kind, Object event) {
        this.owner = owner;
        this.kind = kind;
        this.event = event;
    }

    @Override
    public void run() {
    }
}
