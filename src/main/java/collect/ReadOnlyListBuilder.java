/*
 * Collects items in order; build copies them, so one builder can keep adding and build again into
 * independent lists.
 */
package collect;

import java.util.ArrayList;

/** Builds a list that cannot change. */
public class ReadOnlyListBuilder {
    private final ArrayList<Object> items = new ArrayList<>();

    public ReadOnlyListBuilder add(Object item) {
        items.add(item);
        return this;
    }

    public ReadOnlyList build() {
        return new ReadOnlyList(items);
    }
}
