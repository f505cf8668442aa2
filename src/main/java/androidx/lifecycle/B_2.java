package androidx.lifecycle;

/** Watches a value. */
public interface B_2 {
    void a(Object value);
}
