/*
 * Key-set view that pairs an m_2 map with a KeyList. Iteration and b use the list, size reads
 * map.Y, and membership holds only when map.get returns non-null.
 */
package app.parse;

import java.util.Iterator;

import app.parse.g_2;
import app.parse.m_2;

public final class MapKeySet extends g_2 {

    public final transient m_2 map;
    public final transient KeyList keys;

    public MapKeySet(m_2 map, KeyList keys) {
        this.map = map;
        this.keys = keys;
    }

    @Override
    public final int b(Object[] target) {
        return keys.b(target);
    }

    @Override
    public final boolean contains(Object candidate) {
        boolean found;
        // A key whose lookup yields null counts as absent.
        if (map.get(candidate) != null) {
            found = true;
        } else {
            found = false;
        }

        return found;
    }

    @Override
    public final Iterator iterator() {
        return keys.listIterator(0);
    }

    @Override
    public final int size() {
        return map.Y;
    }
}
