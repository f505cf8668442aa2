/*
 * Stores the latest network type; the static method writes it into a listener.
 */
package network;

/** Told the network type. */
public class NetworkTypeListener {
    public int networkType;

    /**
     * A null listener throws NullPointerException.
     */
    public static void notifyNetworkType(int type, NetworkTypeListener listener) {
        listener.networkType = type;
    }
}
