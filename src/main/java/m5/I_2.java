/*
 * Collects items in order through chained b calls; f copies them into a new d0_2 list.
 */
package m5;

import java.util.ArrayList;

/** Builds an unmodifiable list. */
public class I_2 {
    private final ArrayList<Object> items = new ArrayList<>();

    public I_2 b(Object item) {
        items.add(item);
        return this;
    }

    public d0_2 f() {
        return new d0_2(items);
    }
}
