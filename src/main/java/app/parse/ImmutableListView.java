package app.parse;

import java.util.AbstractMap;

/**
 * The entries of a MapEntrySet as a list: entry i is the pair at 2i and 2i + 1.
 */
public final class ImmutableListView extends d_2 {
    private final MapEntrySet set;

    public ImmutableListView(MapEntrySet set) {
        this.set = set;
    }

    @Override
    public Object get(int index) {
        return new AbstractMap.SimpleImmutableEntry(set.values[2 * index], set.values[2 * index + 1]);
    }

    @Override
    public int size() {
        return set.length;
    }
}
