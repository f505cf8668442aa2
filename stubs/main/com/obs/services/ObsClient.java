package com.obs.services;

/**
 * Stand-in for the OBS (object storage) SDK client. The program never creates one: HWDataAdapterImpl
 * uploads with a plain HTTP PUT and only closes a client it would hold.
 */
public class ObsClient {
    /** Releases the client; this stand-in holds nothing. */
    public void close() {
    }
}
