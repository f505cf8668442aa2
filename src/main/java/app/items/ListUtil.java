package app.items;

import java.util.ArrayList;

/** A copy of a list. */
public class ListUtil extends ArrayList<Object> {
    public static ListUtil copyOf(ItemList items) {
        ListUtil copy = new ListUtil();
        copy.addAll(items);
        return copy;
    }
}
