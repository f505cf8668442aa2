/*
 * Holds an array of items, storing the caller's array itself, not a copy.
 */
package item;

import channel.BundleResult;

/**
 * A list of items.
 */
public final class ItemList implements BundleResult {
    public final Item[] items;

    public ItemList(Item[] items) {
        this.items = items;
    }
}
