package app.parse;

/**
 * A field binding: its tag number and encoding policy.
 */
public final class Binding {
    public final int tag;
    public final Policy policy;

    public Binding(int tag, Policy policy) {
        this.tag = tag;
        this.policy = policy;
    }
}
