package collection;

import java.util.HashMap;

/**
 * A table of objects by key, sized at creation.
 */
public final class ObjectTable extends HashMap<Object, Object> {
    public ObjectTable(int capacity) {
        super(capacity);
    }
}
