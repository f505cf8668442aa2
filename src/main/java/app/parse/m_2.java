package app.parse;

/**
 * An immutable map over an array of alternating keys and values.
 */
public class m_2 extends f_2 {
    public final transient Object[] keysAndValues;
    /** The number of entries. */
    public final transient int Y;

    public m_2(Object[] keysAndValues, int size) {
        this.keysAndValues = keysAndValues;
        this.Y = size;
    }

    @Override
    public Object get(Object key) {
        for (int i = 0; i < Y; i++) {
            if (keysAndValues[2 * i].equals(key)) {
                return keysAndValues[2 * i + 1];
            }
        }
        return null;
    }
}
