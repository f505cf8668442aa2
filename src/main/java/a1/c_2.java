package a1;

import android.util.SparseArray;

/** The pending updates of a batch, by flag. */
public class c_2 {
    public final SparseArray<a_2> e = new SparseArray<>();
}
