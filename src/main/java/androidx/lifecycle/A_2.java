package androidx.lifecycle;

import java.util.ArrayList;

/** A value that observers watch. */
public class A_2 {
    public final ArrayList<B_2> observers = new ArrayList<>();
    public Object value;

    /** Observes forever. */
    public void j(B_2 observer) {
        observers.add(observer);
        if (value != null) {
            observer.a(value);
        }
    }
}
