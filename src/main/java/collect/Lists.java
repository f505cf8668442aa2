/*
 * Holds one shared empty list; every use of EMPTY sees that same instance.
 */
package collect;

/**
 * Shared lists.
 */
public final class Lists {
    public static final ParcelList EMPTY = new ParcelList(new Object[0]);

    private Lists() {
    }
}
