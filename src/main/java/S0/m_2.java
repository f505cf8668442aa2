package S0;

import android.util.SparseBooleanArray;

/** A set of flags. */
public class m_2 {
    public final SparseBooleanArray a = new SparseBooleanArray();
}
