package collect;

import java.util.AbstractList;

/** A collection that cannot change. */
public abstract class ReadOnlyCollection extends AbstractList<Object> {
}
