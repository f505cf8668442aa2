package wearable;

/**
 * Marks a callback of wearable states.
 */
public interface WearableStateCallback {
}
