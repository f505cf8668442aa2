package H3;

import android.util.SparseArray;

/**
 * Collects the event times of a player's events, by event flag.
 */
public final class e_2 {
    public final SparseArray X = new SparseArray();
}
