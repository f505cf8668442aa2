package util;

/** Watches the network on its executor. */
public class NetworkMonitor {
    public Object executor;
}
