package app.items;

import java.util.ArrayList;

/** A list of items. */
public class ItemList extends ArrayList<Object> {
}
