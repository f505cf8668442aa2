package validate;

import collect.ParcelList;

/**
 * Validates values against a list of allowed items.
 */
public final class Validator {
    public final int first;
    public final ParcelList items;
    public final int second;

    public Validator(int first, ParcelList items, int second) {
        this.first = first;
        this.items = items;
        this.second = second;
    }
}
