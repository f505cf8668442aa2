/*
 * Holds a fixed copy of a list; the add and set inherited from AbstractList throw
 * UnsupportedOperationException.
 */
package collect;

import java.util.List;

/** A list that cannot change. */
public class ReadOnlyList extends ReadOnlyCollection {
    private final Object[] items;

    public ReadOnlyList(List<Object> items) {
        // Copying through toArray means later changes to the source list do not reach this one.
        this.items = items.toArray();
    }

    public static ReadOnlyListBuilder builder() {
        return new ReadOnlyListBuilder();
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
