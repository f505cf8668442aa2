/*
 * Fixed-size entry-set view of an f_2 map. Iteration and b go through one ImmutableListView that
 * is built on first use and kept in the inherited field r, while membership is answered by looking
 * the key up in the map.
 */
package app.parse;

import java.util.Iterator;
import java.util.Map;

import app.parse.d_2;
import app.parse.f_2;
import app.parse.g_2;

public final class MapEntrySet extends g_2 {

    public final transient f_2 map;
    public final transient Object[] values;
    public final transient int length;

    public MapEntrySet(f_2 map, Object[] values, int length) {
        this.map = map;
        this.values = values;
        this.length = length;
    }

    @Override
    public final int b(Object[] target) {
        // b and iterator reuse the same cached view, and whichever runs first creates it.
        d_2 cached = r;
        d_2 list = cached;
        if (cached == null) {
            list = new ImmutableListView(this);
            r = list;
        }

        return list.b(target);
    }

    @Override
    public final boolean contains(Object candidate) {
        boolean found;
        check: {
            if (candidate instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) candidate;
                Object key = entry.getKey();
                Object value = entry.getValue();
                // An entry matches only when its value is non-null and equals the map's value for
                // its key. Objects that are not entries, and entries with null values, give false.
                if (value != null && value.equals(map.get(key))) {
                    found = true;
                    break check;
                }
            }

            found = false;
        }

        return found;
    }

    @Override
    public final Iterator iterator() {
        d_2 cached = r;
        d_2 list = cached;
        if (cached == null) {
            list = new ImmutableListView(this);
            r = list;
        }

        return list.listIterator(0);
    }

    @Override
    public final int size() {
        // Size is the length given at construction and is not recomputed from map or values.
        return length;
    }
}
