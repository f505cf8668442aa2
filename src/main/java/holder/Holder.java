package holder;

import java.util.List;

/**
 * Holds a state of items, made ready by prepare.
 */
public abstract class Holder {
    public State state;

    public abstract void prepare();

    /**
     * The items.
     */
    public static final class State {
        public List items;
    }
}
