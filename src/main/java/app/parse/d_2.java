package app.parse;

import java.util.AbstractList;

/**
 * An immutable list that copies itself into arrays.
 */
public abstract class d_2 extends AbstractList {

    /**
     * Copies the elements into target from index 0 and returns how many were copied.
     */
    public int b(Object[] target) {
        int n = size();
        for (int i = 0; i < n; i++) {
            target[i] = get(i);
        }
        return n;
    }
}
