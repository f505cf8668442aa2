/*
 * Wraps a list iterator so that reading and moving pass straight through, while remove, set and
 * add always throw UnsupportedOperationException.
 */
package m5;

import java.util.ListIterator;

/** A list iterator that cannot change the list. */
public class J_2 implements ListIterator<Object> {
    private final ListIterator<Object> it;

    public J_2(ListIterator<Object> it) {
        this.it = it;
    }

    public boolean hasNext() { return it.hasNext(); }
    public Object next() { return it.next(); }
    public boolean hasPrevious() { return it.hasPrevious(); }
    public Object previous() { return it.previous(); }
    public int nextIndex() { return it.nextIndex(); }
    public int previousIndex() { return it.previousIndex(); }
    /**
     * Refusing every change here means a list handing out this iterator cannot be modified through
     * it, as L_2.listIterator does.
     */
    public void remove() { throw new UnsupportedOperationException(); }
    public void set(Object o) { throw new UnsupportedOperationException(); }
    public void add(Object o) { throw new UnsupportedOperationException(); }
}
