/*
 * requestUpdates only stores its argument in requested; it starts no updates itself.
 */
package location;

/** Requests location updates. */
public class LocationClient {
    public Object settings;
    public int requestCode;
    public Object requested;

    public void requestUpdates(Object settings) {
        requested = settings;
    }
}
