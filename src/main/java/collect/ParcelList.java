/*
 * Presents an array as a read-only list; it keeps the array reference it is given, so later
 * changes to that array show through.
 */
package collect;

import java.util.AbstractList;

/**
 * An unmodifiable list over an array.
 */
public final class ParcelList extends AbstractList<Object> {
    private final Object[] items;

    public ParcelList(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
