package app.parse;

/**
 * The keys (offset 0) or values (offset 1) of an array of alternating keys and values.
 */
public final class KeyList extends d_2 {
    private final Object[] keysAndValues;
    private final int offset;
    private final int size;

    public KeyList(Object[] keysAndValues, int offset, int size) {
        this.keysAndValues = keysAndValues;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public Object get(int index) {
        return keysAndValues[2 * index + offset];
    }

    @Override
    public int size() {
        return size;
    }
}
