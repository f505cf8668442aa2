/*
 * Pairs a string key with an observable value; both getters return the public fields unchanged.
 */
package app.channel;

/** A keyed observable. */
public class ChannelEntry {
    public String key;
    public androidx.lifecycle.A_2 observable;

    public String getKey() {
        return key;
    }

    public androidx.lifecycle.A_2 getObservable() {
        return observable;
    }
}
