package support;

/**
 * A numbered state flag, also used as a lock.
 */
public final class StateHolder {
    public final int id;
    public boolean state;

    public StateHolder(int id, boolean state) {
        this.id = id;
        this.state = state;
    }
}
