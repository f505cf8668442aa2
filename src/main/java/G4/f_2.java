package G4;

import android.util.SparseBooleanArray;

/**
 * A set of event flags.
 */
public final class f_2 {
    public final SparseBooleanArray a;

    public f_2(SparseBooleanArray a) {
        this.a = a;
    }

    /**
     * The flag at index in the set.
     */
    public int a(int index) {
        return a.keyAt(index);
    }
}
