package status;

/**
 * A state value posted to listeners (adapter, bond or connection state).
 */
public final class StateEvent {
    public final int state;

    public StateEvent(int state) {
        this.state = state;
    }
}
