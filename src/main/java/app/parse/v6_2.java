package app.parse;

import h0.i_2;
import h0.j_2;
import q5.b_2;

/**
 * Futures completed by a callback.
 */
public final class v6_2 {

    private v6_2() {
    }

    /**
     * A future that resolver completes through the completer it is given.
     */
    public static b_2 a(j_2 resolver) {
        i_2 completer = new i_2();
        resolver.p(completer);
        return completer;
    }
}
