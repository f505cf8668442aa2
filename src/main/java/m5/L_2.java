/*
 * Base of unmodifiable lists: l starts a builder, and listIterator wraps AbstractList's iterator
 * in J_2.
 */
package m5;

import java.util.AbstractList;

/** An unmodifiable list. */
public abstract class L_2 extends AbstractList<Object> {
    public static I_2 l() {
        return new I_2();
    }

    @Override
    public J_2 listIterator(int index) {
        return new J_2(super.listIterator(index));
    }
}
