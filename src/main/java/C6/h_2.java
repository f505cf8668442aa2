package C6;

import P.O_2;
import h0.i_2;

/**
 * Runs when a release is done. Kind 25: a camera of the repository (owner) is released, and the
 * repository's deinit completes with the last one. Other kinds: completes the completer (extra).
 */
public final class h_2 implements Runnable {
    private final Object owner;
    private final int kind;
    private final Object extra;

    public h_2(Object owner, int kind, Object extra) {
        this.owner = owner;
        this.kind = kind;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (kind != 25) {
            ((i_2) extra).set(null);
            return;
        }
        O_2 repository = (O_2) owner;
        i_2 completer = null;
        synchronized (repository.a) {
            repository.c.remove(extra);
            if (repository.c.isEmpty()) {
                completer = repository.e;
                repository.e = null;
                repository.d = null;
            }
        }
        if (completer != null) {
            completer.set(null);
        }
    }
}
