package app.items;

/** A bundle of items. */
public class ItemBundle {
    public ItemList list = new ItemList();

    public ItemList items() {
        return list;
    }
}
