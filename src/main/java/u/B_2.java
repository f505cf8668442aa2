package u;

import b1.e_2;
import h0.i_2;

/**
 * Fetches data and completes a completer with it.
 */
public final class B_2 implements Runnable {
    private final e_2 fetcher;
    private final i_2 completer;

    public B_2(e_2 fetcher, i_2 completer, Object continuation) {
        this.fetcher = fetcher;
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.set(fetcher.a());
    }
}
