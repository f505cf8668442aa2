/*
 * Runnable that performs one step on a BLE connection, chosen by an integer code: 0 requests the
 * description, 1 the unique identifier, 2 the SD card size, and any other value reconnects.
 */
package info.telvavo.api.bioplux;

import info.telvavo.api.bioplux.ble.BLECommunication;

public final class CommunicationTask implements Runnable {

    /**
     * Fixed at construction, so a task always repeats the same step each time it runs.
     */
    public final int action;
    public final BLECommunication communication;

    public CommunicationTask(final BLECommunication communication, final int action) {
        this.action = action;
        this.communication = communication;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                BiopluxCommunication.requestDescription(communication);
                break;
            case 1:
                BiopluxCommunication.requestUniqueIdentifier(communication);
                break;
            case 2:
                BiopluxCommunication.requestSDCardSize(communication);
                break;
            default:
                BLECommunication.reconnect(communication);
        }
    }
}
