package common;

/** Hands a listener to the state dispatch. */
public interface WearableStateCallback {
    void accept(Object listener);
}
