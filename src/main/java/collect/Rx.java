/*
 * copyOf takes the list's current items into a new ParcelList.
 */
package collect;

import java.util.List;

/**
 * Unmodifiable copies.
 */
public final class Rx {

    private Rx() {
    }

    public static ParcelList copyOf(List items) {
        return new ParcelList(items.toArray());
    }
}
